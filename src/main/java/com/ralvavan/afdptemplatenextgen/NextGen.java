package com.ralvavan.afdptemplatenextgen;

import android.app.Application;

import com.ralvavan.afdptemplatemodule.ModuleKiosk;
import com.ralvavan.afdptemplatenextgen.activities.NextGenKioskSplashscreenActivity;
import com.ralvavan.afdptemplatenextgen.factory.NextGenControllerFactory;
import com.ralvavan.afdptemplatenextgen.factory.NextGenControllerFactoryInterface;
import com.ralvavan.afdptemplatenextgen.factory.NextGenIntentFactory;
import com.ralvavan.afdptemplatenextgen.factory.NextGenTaskInfoFactory;
import com.ralvavan.dp.kioskwidgets.push.PushController;
import com.ralvavan.dp.kioskwidgets.push.PushReceiver;
import com.ralvavan.dp.kioskwidgets.push.TaskInfoPushFactory;
import com.ralvavan.storekit.StoreKit;
import com.squareup.leakcanary.LeakCanary;

public class NextGen extends ModuleKiosk {

    private NextGenControllerFactoryInterface _nextGenControllerFactory;


    /**
     * Constructor of global controller
     *
     * @param application
     */
    protected NextGen(Application application) {
        super(application);

        // In LeakCanary's heap-analysis process the constructor returns before install(); the
        // superclass constructor has already run by then.
        if (LeakCanary.isInAnalyzerProcess(application)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(application);
    }

    public static NextGen getInstance() {
        return (NextGen) sInstance;
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore their application
     * argument. getInstance() casts sInstance, so it must hold a NextGen or be null.
     */
    public static StoreKit initialize(Application application) {
        if (sInstance == null) {
            sInstance = new NextGen(application);
        }

        return sInstance;
    }

    @Override
    protected void setControllerFactory() {
        setKioskControllerFactory(new NextGenControllerFactory(_context));
    }

    @Override
    protected void initializeApplication() {
        super.initializeApplication();
    }

    /**
     * Create the factory used by the {@link PushReceiver} to present push notification.
     * If you pass this factory to the KioskController, notifications will be managed by the push
     * manager.
     *
     * @return the factory to create the {@link TaskInfo} object and display it
     */
    @Override
    public TaskInfoPushFactory getPushInfoFactory() {
        return new NextGenTaskInfoFactory();
    }

    @Override
    protected void defineNoticationActivityLauncher() {
        // A static field, so every notification opened through PushReceiver starts the splash
        // screen, process-wide.
        PushReceiver.NOTIFICATION_ACTIVITY_LAUNCHER_CLASS = NextGenKioskSplashscreenActivity.class;
    }

    /**
     * Initialize the push module to catch the push
     */
    @Override
    protected void initializePush() {
        // Everything below is written to static PushReceiver fields, so it applies process-wide
        // and the last call wins.
        PushController.getInstance(_context);


        PushReceiver.NOTIFICATION_APP_NAME = getNotificationAppName();
        PushReceiver.NOTIFICATION_ICON = getNotificationDrawableResourceId();
        PushReceiver.NOTIFICATION_ICON_SMALL = getSmallNotificationDrawableResourceId();

        defineNoticationActivityLauncher();

        PushReceiver.sTaskInfoFactory = getPushInfoFactory();
        PushReceiver.sDownloadParams = getPushReceiverDownloadParams();
    }

    @Override
    public NextGenControllerFactoryInterface getKioskControllerFactory() {
        return _nextGenControllerFactory;
    }

    /**
     * Only the first factory is kept. A later call does not replace it and does not throw; it only
     * prints a stack trace.
     */
    public void setKioskControllerFactory(NextGenControllerFactoryInterface nextGenControllerFactory) {
        if (_nextGenControllerFactory == null)
            _nextGenControllerFactory = nextGenControllerFactory;
        else {
            RuntimeException runtimeException = new RuntimeException("Kiosk Controller's factory " + _nextGenControllerFactory.getClass() + " should be instantiated only once. Think about the right time to instantiate this factory.");
            runtimeException.printStackTrace();
        }
    }

    @Override
    public Class getBuildConfig() {
        return BuildConfig.class;
    }

    @Override
    public NextGenIntentFactory getIntentFactory() {
        // Assumes _intentFactory is a NextGenIntentFactory; any other type fails here with a
        // ClassCastException.
        return (NextGenIntentFactory) _intentFactory;
    }
}
