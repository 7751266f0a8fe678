/*
 * Base for a StoreKit application that, while StoreKit is being constructed, sets up the kiosk's
 * service, manager and presentation factories and then starts push. Subclasses supply the
 * controller factory, the push factory and the push setup, and getInstance returns the shared
 * StoreKit instance as this type. The notification name and icons come from the app's resources,
 * and a subclass may override them.
 */
package com.ralvavan.afdptemplatemodule;

import android.app.Application;

import com.ralvavan.afdptemplatenextgen.R;
import com.ralvavan.dp.kioskkit.service.KioskKitServiceFactory;
import com.ralvavan.dp.kioskwidgets.manager.KioskKitManagerFactory;
import com.ralvavan.dp.kioskwidgets.presentation.KioskKitPresentationFactory;
import com.ralvavan.dp.kioskwidgets.push.TaskInfoPushFactory;
import com.ralvavan.storekit.StoreKit;
import com.ralvavan.storekit.controller.StoreKitControllerFactoryInterface;

import java.util.HashMap;

/**
 * The kiosk module: StoreKit with the kiosk's factories and push.
 */
public abstract class ModuleKiosk extends StoreKit {

    protected ModuleKiosk(Application application) {
        super(application);
    }

    /**
     * Casts whatever instance StoreKit holds, so a StoreKit that is not a ModuleKiosk makes this
     * throw ClassCastException.
     */
    public static ModuleKiosk getInstance() {
        return (ModuleKiosk) StoreKit.getInstance();
    }

    /**
     * Runs inside StoreKit's constructor, before the instance is assigned.
     */
    @Override
    protected void initializeApplication() {
        // Runs first, ahead of the kiosk factories; the abstract method decides what gets set.
        setControllerFactory();
        KioskKitServiceFactory services = new KioskKitServiceFactory(_context);
        // The manager factory takes the service factory, so the services are built first; the
        // presentation factory then takes both.
        KioskKitManagerFactory managers = new KioskKitManagerFactory(_context, services);
        setKioskKitServiceFactory(services);
        setKioskKitManagerFactory(managers);
        setKioskKitPresentationFactory(new KioskKitPresentationFactory(managers, services));
        // Push starts last, after all three kiosk factories have been set.
        initializePush();
    }

    protected abstract void setControllerFactory();

    public abstract TaskInfoPushFactory getPushInfoFactory();

    protected abstract void defineNoticationActivityLauncher();

    protected abstract void initializePush();

    public abstract StoreKitControllerFactoryInterface getKioskControllerFactory();

    public String getNotificationAppName() {
        return _context.getString(R.string.app_name);
    }

    public int getNotificationDrawableResourceId() {
        return R.drawable.ic_notification;
    }

    public int getSmallNotificationDrawableResourceId() {
        return R.drawable.ic_notification_small;
    }

    /**
     * Parameters PushReceiver keeps for the downloads a push may start; none by default.
     */
    public HashMap<String, String> getPushReceiverDownloadParams() {
        // Callers get null, not an empty map, unless a subclass overrides this.
        return null;
    }
}
