/*
 * Holds one shared set of application-wide services for the store: the Application, factories for
 * controllers, services, presentation, intents, fragments, widgets and push tasks, the theme, the
 * deep link handler and placeholder drawables. A concrete subclass supplies the build config and
 * an initializeApplication hook, and getInstance hands out the static sInstance, which this class
 * reads but never assigns. The constructor initializes the framework, makes sure a bus provider is
 * registered and sets the default placeholders. It then runs the subclass hook and finally loads
 * the language settings. Most setters accept a value only once and keep it afterwards, and the
 * banner placeholder also has a tinted copy that is recoloured from a caller's theme.
 */
package com.ralvavan.storekit;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.ColorUtils;
import android.util.TypedValue;

import com.ralvavan.dp.connection.model.SocialSharingData;
import com.ralvavan.dp.kioskkit.KioskKitController;
import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.model.Issue;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskkit.service.KioskKitImageServiceFactoryInterface;
import com.ralvavan.dp.kioskkit.service.KioskKitServiceFactoryInterface;
import com.ralvavan.dp.kioskwidgets.application.configuration.language.LanguagesManager;
import com.ralvavan.dp.kioskwidgets.manager.KioskKitManagerFactoryInterface;
import com.ralvavan.dp.kioskwidgets.presentation.KioskKitPresentationFactoryInterface;
import com.ralvavan.dp.kioskwidgets.push.TaskInfoPushFactory;
import com.ralvavan.dp.kioskwidgets.view.fresco.draweeview.ColoredThemeDrawable;
import com.ralvavan.framework.utils.AFramework;
import com.ralvavan.framework.utils.square.BusProvider;
import com.ralvavan.kiosk.R;
import com.ralvavan.stitch.presentation.entity.Stitch;
import com.ralvavan.stitch.presentation.entity.enums.StitchWidgetType;
import com.ralvavan.stitch.presentation.factory.interfaces.WidgetFactoryInterface;
import com.ralvavan.stitch.presentation.service.interfaces.StitchCoordinatorInterface;
import com.ralvavan.storekit.controller.StoreKitControllerFactoryInterface;
import com.ralvavan.storekit.controller.StoreKitDeepLinkHandlerInterface;
import com.ralvavan.storekit.controller.interfaces.detailview.StoreKitFragmentFactoryInterface;
import com.ralvavan.storekit.controller.interfaces.detailview.StoreKitIntentFactoryInterface;
import com.ralvavan.storekit.factory.interfaces.StoreKitDTOBuilderFactoryInterface;
import com.ralvavan.storekit.lifecycle.StoreKitLifecycleHandler;
import com.ralvavan.storekit.presenter.WidgetTypeMapper;
import com.ralvavan.utils.ServiceLocator;
import com.ralvavan.utils.square.BusProviderInterface;
import com.ralvavan.utils.theme.KioskThemeInterface;

import org.reactivestreams.Subscription;

public abstract class StoreKit {

    /**
     * Instance.
     */
    protected static StoreKit sInstance;

    /**
     * ApplicationContext.
     */
    protected Application _context;

    /**
     * StitchCoordinator.
     */
    private StitchCoordinatorInterface _stitchCoordinator;

    /**
     * Intent Factory.
     */
    protected StoreKitIntentFactoryInterface _intentFactory;

    /**
     * Fragment Factory.
     */
    private StoreKitFragmentFactoryInterface _fragmentFactory;

    /**
     * TaskInfoPushFactory Factory.
     */
    private TaskInfoPushFactory _taskInfoPushFactory;

    /**
     * WidgetFactory.
     */
    private WidgetFactoryInterface _storeKitWidgetFactory;

    /**
     * storeKitControllerFactory.
     */
    protected StoreKitControllerFactoryInterface _storeKitControllerFactory;

    /**
     * Kiosk Manager Factory.
     */
    private KioskKitManagerFactoryInterface _kioskKitManagerFactory;

    /**
     * Kiosk Service Factory.
     */
    private KioskKitServiceFactoryInterface _kioskKitServiceFactory;

    /**
     * KioskKitPresentationFactory.
     */
    private KioskKitPresentationFactoryInterface _kioskKitPresentationFactory;

    /**
     * Theme set once through setKioskTheme; stays null until then.
     */
    private KioskThemeInterface _kioskTheme;

    /**
     * KioskKitImageServiceFactory.
     */
    private KioskKitImageServiceFactoryInterface _kioskKitImageServiceFactory;

    /**
     * StoreKitDTOBuilderFactoryInterface
     */
    private StoreKitDTOBuilderFactoryInterface _storeKitDTOBuilderFactoryInterface;

    /**
     * StoreKitDeepLinkHandlerInterface
     */
    protected StoreKitDeepLinkHandlerInterface _deepLinkHandler;

    /**
     * StoreKitLifecycleHandler
     */
    private StoreKitLifecycleHandler _storeKitLifecycleHandler;

    /**
     * Defaults to the wait_cover drawable set during construction; the setter stores the given
     * drawable as is.
     */
    private Drawable _itemPlaceHolderView;
    /**
     * Defaults to the placeholder_banner drawable; each time it is set,
     * _bannerPlaceHolderViewColored is rebuilt from it.
     */
    private Drawable _bannerPlaceHolderView;
    /**
     * Has no default, so getRoundItemPlaceHolderView returns null until a value is set.
     */
    private Drawable _roundItemPlaceHolderView;
    /**
     * Has no default; the setter stores a new Drawable built from the given one's constant state
     * rather than the argument itself.
     */
    private Drawable _squareItemPlaceHolderView;
    /**
     * Created at the end of the constructor, after initializeApplication has already run, so the
     * subclass hook runs before the languages are loaded.
     */
    private LanguagesManager _kioskLanguages;

    /**
     * One instance shared by every caller of getBannerPlaceHolderView(Context); each call
     * overwrites its overlay colour.
     */
    private ColoredThemeDrawable _bannerPlaceHolderViewColored;

    /**
     * StoreKit constructor.
     *
     * @param context Application context
     */
    protected StoreKit(Application context) {
        // Must be stored before initStoreKit, because getDrawableCompat reads resources and the
        // theme through _context.
        _context = context;
        // getBuildConfig is a subclass method called from this constructor, so it runs before the
        // subclass's own field initializers and must not depend on them.
        AFramework.init(_context, getBuildConfig());
        // Registers a new BusProvider only when none is present, so a bus registered earlier in
        // the ServiceLocator is kept.
        if (ServiceLocator.getInstance().getService(BusProviderInterface.class) == null) {
            ServiceLocator.getInstance().register(BusProviderInterface.class, new BusProvider());
        }

        // Defaults are set before the subclass hook, so placeholder setters called inside
        // initializeApplication replace them instead of being overwritten.
        initStoreKit();
        initializeApplication();

        _kioskLanguages = new LanguagesManager(_context);
        // Loads the language configuration from a fixed resource path inside the package.
        _kioskLanguages.loadConfigurationFromFile("com/ralvavan/dp/template/resources/aveappsettings.xml");
    }

    static {
        // Static initializer; runs once when the class loads, before any instance exists, so the
        // widget type mapping is ready before construction.
        WidgetTypeMapper.register(StitchWidgetType.ISSUE, Issue.class);
        WidgetTypeMapper.register(StitchWidgetType.TITLE, Title.class);
        WidgetTypeMapper.register(StitchWidgetType.STITCH, Stitch.class);
        WidgetTypeMapper.register(StitchWidgetType.CATEGORY, Category.class);
        WidgetTypeMapper.register(StitchWidgetType.SUBSCRIPTION, Subscription.class);
    }

    /**
     * Return the instance.
     *
     * @return the instance
     */
    public static StoreKit getInstance() {
        // Fails with an unchecked exception until some subclass has set sInstance.
        if (sInstance == null) {
            throw new RuntimeException("StoreKit has not bee initialized. Please call StoreKit.initialize(Context applicationContext) function");
        }

        return sInstance;
    }

    /**
     * resolveAttribute with true follows references to the final colour value; if the attribute
     * does not resolve, data keeps the TypedValue default of 0.
     */
    private static int getPrimaryColor(Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    /**
     * Computes the overlay colour used to tint the banner placeholder for the given context.
     */
    private static int getPlaceholderOverlayThemeColor(Context context) {
        if (context.getResources().getBoolean(R.bool.placeholder_background_enable)) {
            int primaryColor = getPrimaryColor(context);
            // Alpha 50 of 255 is about 20% opacity; a primary of 0xFF3F51B5 becomes 0x323F51B5,
            // since 50 is 0x32.
            return ColorUtils.setAlphaComponent(primaryColor, 50);
        }

        // When the placeholder_background_enable flag is false the overlay is fully transparent
        // (0), so the banner is shown untinted.
        return Color.TRANSPARENT;
    }

    private Drawable getDrawableCompat(@DrawableRes int resId) {
        // From Lollipop on, the theme-aware overload resolves theme attributes inside the
        // drawable; older versions fall back to the single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return _context.getResources().getDrawable(resId, _context.getTheme());
        }

        return _context.getResources().getDrawable(resId);
    }

    /**
     * Initialize StoreKit
     */
    private void initStoreKit() {
        // Goes through the setters so the banner default also builds its coloured copy.
        setItemPlaceHolderView(getDrawableCompat(R.drawable.wait_cover));
        setBannerPlaceHolderView(getDrawableCompat(R.drawable.placeholder_banner));
    }

    /**
     * Return the stitch coordinator.
     *
     * @return the stitch coordinator
     */
    public StitchCoordinatorInterface getStitchCoordinator() {
        return _stitchCoordinator;
    }

    /**
     * Set the stitch coordinator.
     *
     * @param coordinator the stitch coordinator
     */
    public void setStitchCoordinator(StitchCoordinatorInterface coordinator) {
        // Keeps the first value; a later call does not throw, it only prints a stack trace and
        // ignores the new value. A null argument leaves the field null, so a later call is still
        // accepted.
        if (_stitchCoordinator == null) {
            _stitchCoordinator = coordinator;
        } else {
            RuntimeException e = new RuntimeException("Service " + _stitchCoordinator.getClass() + " should be instantiated only once. " + "Think about the right time to instantiate this service.");
            e.printStackTrace();
        }
    }

    public StoreKitControllerFactoryInterface getStoreKitControllerFactory() {
        return _storeKitControllerFactory;
    }

    /**
     * Same once-only rule as setStitchCoordinator: a second non-null value is ignored after a
     * printed trace.
     */
    public void setStoreKitControllerFactory(StoreKitControllerFactoryInterface factory) {
        if (_storeKitControllerFactory == null) {
            _storeKitControllerFactory = factory;
        } else {
            RuntimeException e = new RuntimeException("StoreKit Controller's factory " + _storeKitControllerFactory.getClass() + " should be " + "instantiated only once. Think about the right time to instantiate this factory.");
            e.printStackTrace();
        }
    }

    public KioskKitServiceFactoryInterface getKioskKitServiceFactory() {
        return _kioskKitServiceFactory;
    }

    /**
     * Once-only, like the other factory setters; the first non-null value wins.
     */
    public void setKioskKitServiceFactory(KioskKitServiceFactoryInterface factory) {
        if (_kioskKitServiceFactory == null) {
            _kioskKitServiceFactory = factory;
        } else {
            RuntimeException e = new RuntimeException("KioskKit Service's Factory " + _kioskKitServiceFactory.getClass() + " should be instantiated only once. Think about the right time to instantiate this factory.");
            e.printStackTrace();
        }
    }

    /**
     * @return the kioskKitManagerFactory
     */
    public KioskKitManagerFactoryInterface getKioskKitManagerFactory() {
        return _kioskKitManagerFactory;
    }

    /**
     * @param factory the factory to set
     */
    public void setKioskKitManagerFactory(KioskKitManagerFactoryInterface factory) {
        // Once-only; replacing the manager factory later has no effect.
        if (_kioskKitManagerFactory == null) {
            _kioskKitManagerFactory = factory;
        } else {
            RuntimeException e = new RuntimeException("KioskKit Manager's Factory " + _kioskKitManagerFactory.getClass() + " should be " + "instantiated only once. Think about the right time to instantiate this factory.");
            e.printStackTrace();
        }
    }

    public KioskKitImageServiceFactoryInterface getKioskKitImageServiceFactory() {
        return _kioskKitImageServiceFactory;
    }

    /**
     * Unlike the other factory setters, this one has no once-only check and replaces the value on
     * every call, including with null.
     */
    public void setKioskKitImageServiceFactory(KioskKitImageServiceFactoryInterface kioskKitImageServiceFactory) {
        _kioskKitImageServiceFactory = kioskKitImageServiceFactory;
    }

    public KioskKitPresentationFactoryInterface getKioskKitPresentationFactory() {
        return _kioskKitPresentationFactory;
    }

    /**
     * Once-only; later values are dropped after a printed trace.
     */
    public void setKioskKitPresentationFactory(KioskKitPresentationFactoryInterface factory) {
        if (_kioskKitPresentationFactory == null) {
            _kioskKitPresentationFactory = factory;
        } else {
            RuntimeException e = new RuntimeException("KioskKit Presentation's Factory " + _kioskKitPresentationFactory.getClass() + " should " + "be instantiated only once. Think about the right time to instantiate this factory.");
            e.printStackTrace();
        }
    }

    public KioskThemeInterface getKioskTheme() {
        return _kioskTheme;
    }

    /**
     * Once-only; the first theme set stays for the life of this instance.
     */
    public void setKioskTheme(KioskThemeInterface kioskTheme) {
        if (_kioskTheme == null) {
            _kioskTheme = kioskTheme;
        } else {
            RuntimeException e = new RuntimeException("Kiosk theme " + _kioskTheme.getClass() + " should " + "be instantiated only once. Think about the right time to instantiate this class.");
            e.printStackTrace();
        }
    }

    /**
     * Return the intent factory for StoreKit.
     *
     * @return the intent factory for StoreKit
     */
    public StoreKitIntentFactoryInterface getIntentFactory() {
        return _intentFactory;
    }

    /**
     * Set the intent factory for StoreKit.
     *
     * @param factory the intent factory for StoreKit
     */
    public void setIntentFactory(StoreKitIntentFactoryInterface factory) {
        // Once-only; _intentFactory is protected, so a subclass can still assign it directly
        // without this check.
        if (_intentFactory == null) {
            _intentFactory = factory;
        } else {
            RuntimeException e = new RuntimeException("Intent factory " + _intentFactory.getClass() + " should be instantiated only once. " + "Think about the right time to instantiate this factory.");
            e.printStackTrace();
        }
    }

    /**
     * Return the fragment factory for StoreKit.
     *
     * @return the fragment factory for StoreKit
     */
    public StoreKitFragmentFactoryInterface getFragmentFactory() {
        return _fragmentFactory;
    }

    /**
     * Set the Fragment factory for StoreKit.
     *
     * @param factory the fragment factory for StoreKit
     */
    public void setFragmentFactory(StoreKitFragmentFactoryInterface factory) {
        // Once-only; first non-null factory is kept.
        if (_fragmentFactory == null) {
            _fragmentFactory = factory;
        } else {
            RuntimeException e = new RuntimeException("Fragment factory " + _fragmentFactory.getClass() + " should be instantiated " + "only once. Think about the right time to instantiate this factory.");
            e.printStackTrace();
        }
    }

    /**
     * Return the task info push factory for StoreKit.
     *
     * @return the task info push factory for StoreKit
     */
    public TaskInfoPushFactory getTaskInfoPushFactory() {
        return _taskInfoPushFactory;
    }

    /**
     * Set the Push factory for StoreKit.
     *
     * @param factory the task info push factory for StoreKit
     */
    public void setTaskInfoPushFactory(TaskInfoPushFactory factory) {
        // Once-only; first non-null factory is kept.
        if (_taskInfoPushFactory == null) {
            _taskInfoPushFactory = factory;
        } else {
            RuntimeException e = new RuntimeException("TaskInfoPush factory  " + _taskInfoPushFactory.getClass() + " should be " + "instantiated " + "only once. Think about the right time to instantiate this factory.");
            e.printStackTrace();
        }
    }

    /**
     * Return the WidgetFactory for StoreKit.
     *
     * @return the WidgetFactory for StoreKit
     */
    public WidgetFactoryInterface getStoreKitWidgetFactory() {
        return _storeKitWidgetFactory;
    }

    /**
     * Set the WidgetFactory for StoreKit.
     *
     * @param factory the WidgetFactory for StoreKit
     */
    public void setStoreKitWidgetFactory(WidgetFactoryInterface factory) {
        // Once-only; first non-null factory is kept.
        if (_storeKitWidgetFactory == null) {
            _storeKitWidgetFactory = factory;
        } else {
            RuntimeException e = new RuntimeException("StoreKitWidget factory  " + _storeKitWidgetFactory.getClass() + " should be instantiated " + "only once. Think about the right time to instantiate this factory.");
            e.printStackTrace();
        }
    }

    /**
     * Inject the Deeplink handler for StoreKit
     *
     * @param handler the deeplink handler for StoreKit
     */
    public void setDeepLinkHandler(StoreKitDeepLinkHandlerInterface handler) {
        // Once-only; _deepLinkHandler is protected, so subclasses can also assign it directly.
        if (_deepLinkHandler == null) {
            _deepLinkHandler = handler;
        } else {
            RuntimeException e = new RuntimeException("StoreKit DeepLink handler " + _deepLinkHandler.getClass() + " should be instantiated only " + "once." + " Think about the right time to instantiate " + "this handler.");
            e.printStackTrace();
        }
    }

    /**
     * Return the Deeplink handler for StoreKit
     *
     * @return the deeplink handler for StoreKit
     */
    public StoreKitDeepLinkHandlerInterface getDeepLinkHandler() {
        return _deepLinkHandler;
    }

    public Drawable getItemPlaceHolderView() {
        return _itemPlaceHolderView;
    }

    /**
     * Stores the caller's drawable itself, so later changes to that object are visible to every
     * user of the placeholder.
     */
    public void setItemPlaceHolderView(Drawable view) {
        _itemPlaceHolderView = view;
    }

    public Drawable getRoundItemPlaceHolderView() {
        return _roundItemPlaceHolderView;
    }

    /**
     * No copy is made and no coloured variant is built, unlike the banner and square setters.
     */
    public void setRoundItemPlaceHolderView(Drawable view) {
        _roundItemPlaceHolderView = view;
    }

    public Drawable getBannerPlaceHolderView() {
        return _bannerPlaceHolderView;
    }

    /**
     * Called during construction with the default banner, so the coloured copy exists before any
     * caller asks for it.
     */
    public void setBannerPlaceHolderView(Drawable view) {
        _bannerPlaceHolderView = view;
        // The wrapper gets a separate Drawable instance made from the constant state; a null view,
        // or one whose getConstantState returns null, throws NullPointerException here.
        _bannerPlaceHolderViewColored = new ColoredThemeDrawable(_bannerPlaceHolderView.getConstantState().newDrawable());
    }

    public Drawable getSquareItemPlaceHolderView() {
        return _squareItemPlaceHolderView;
    }

    public void setSquareItemPlaceHolderView(Drawable view) {
        // Copies through the constant state, so a null view or a drawable without a constant state
        // throws NullPointerException.
        _squareItemPlaceHolderView = view.getConstantState().newDrawable();
    }

    /**
     * Get banner placeholder with theme
     */
    public Drawable getBannerPlaceHolderView(Context context) {
        // Mutates the single shared wrapper; two holders that used different contexts both end up
        // showing whichever colour was set last.
        _bannerPlaceHolderViewColored.setOverlayColor(getPlaceholderOverlayThemeColor(context));
        return _bannerPlaceHolderViewColored;
    }

    /**
     * Subclass hook run from the constructor after the default placeholders are set and before the
     * language settings load; it runs while the subclass's own fields are still uninitialized.
     */
    protected abstract void initializeApplication();

    /**
     * Called from the constructor and passed to AFramework.init.
     */
    public abstract Class getBuildConfig();

    /**
     * Return the social dialog sharing data
     *
     * @return the social dialog sharing data
     */
    public SocialSharingData getSocialSharingData() {
        // Delegates to the KioskKitController instance obtained for the stored Application.
        return KioskKitController.getInstance(_context).getSocialSharingData();
    }

    /**
     * Called to get the StoreKit Configuration xml file
     *
     */
    public int getStoreKitConfigurationFile() {
        // Returns the default_app_settings XML resource id; the method is not final, so a subclass
        // can return a different file.
        return R.xml.default_app_settings;
    }

    /**
     * Return the Application Context.
     *
     * @return the Context
     */
    public Application getApplicationContext() {
        // Returns the Application stored by the constructor, never a narrower context.
        return _context;
    }
}
