package com.ralvavan.analyticsmanagerlibrary;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class that dispatches all the various events received from the application to all the registered {@link AnalyticsControllerInterface}.
 *
 */
public class AnalyticsDispatcherImpl implements AnalyticsDispatcherInterface {

    protected Context _context;

    protected List<AnalyticsControllerInterface> _analyticsControllerInterfaces;

    /**
     * A static switch shared by all dispatchers. When false, every track and send method drops its
     * event.
     */
    public static boolean sAppTrackingEnable = true;

    /**
     * Leaves _context null and starts with no controllers.
     */
    public AnalyticsDispatcherImpl() {
        _analyticsControllerInterfaces = new ArrayList<>();
    }

    /**
     * Constructor using the {@link R.array#analytics_dispatcher_classes} defined in the app {@link Resources}.
     */
    public AnalyticsDispatcherImpl(Context context) {
        this(context, R.array.analytics_dispatcher_classes);
    }

    /**
     * Constructor using any array defined in the app {@link Resources}.
     */
    public AnalyticsDispatcherImpl(Context context, int analyticsClassesArrayId) {
        this(context, context.getResources().getStringArray(analyticsClassesArrayId));
    }

    /**
     * Constructor checking the {@link AnalyticsControllerInterface} constructors and instantiating the controllers with a {@link Context}.
     */
    public AnalyticsDispatcherImpl(Context context, String[] analyticsClassNames) {
        // Only the application context is stored. The controllers below are still constructed with
        // the context passed in.
        _context = context.getApplicationContext();

        // General analytic controller
        _analyticsControllerInterfaces = new ArrayList<AnalyticsControllerInterface>();

        // All analytic controller
        for (String analyticsClassName : analyticsClassNames) {
            // Each name needs a public constructor taking a Context. Any failure, such as an
            // unknown class, no such constructor or a wrong type, is logged and that name skipped;
            // the rest still load. Controllers keep the array order, and a repeated name gives
            // separate instances.
            try {
                Class<?> analyticsClass = Class.forName(analyticsClassName);
                Constructor<?> controller = analyticsClass.getConstructor(Context.class);
                _analyticsControllerInterfaces.add((AnalyticsControllerInterface) controller.newInstance(context));
            } catch (Exception exception) {
                Log.e("AnalyticsDispatcherImpl", "Couldn't used the specified Analytics controller (" + analyticsClassName + ")");
                exception.printStackTrace();
            }
        }
    }

    /**
     * Get the list of instantiated {@link AnalyticsControllerInterface}.
     */
    public List<AnalyticsControllerInterface> getAnalyticsControllerInterfaces() {
        // Returns the live list, so changes to it affect dispatch.
        return _analyticsControllerInterfaces;
    }

    /**
     * Add the specified {@link AnalyticsControllerInterface} to the current list.
     */
    @Override
    public void addAnalyticsControllers(List<AnalyticsControllerInterface> controllers) {
        // There is no duplicate check; a controller added twice receives each event twice.
        _analyticsControllerInterfaces.addAll(controllers);
    }

    /**
     * Add the specified {@link AnalyticsControllerInterface} to the current list.
     */
    @Override
    public void addAnalyticsController(AnalyticsControllerInterface controller) {
        _analyticsControllerInterfaces.add(controller);
    }

    /**
     * Forwards the trackLogin for all the controllers.
     */
    @Override
    public void trackLogin(DefaultAnalyticsEvent ev) {
        if (sAppTrackingEnable) {
            // Controllers are called in registration order.
            for (AnalyticsControllerInterface analytics : _analyticsControllerInterfaces) {
                analytics.trackLogin(ev);
            }
        }
    }

    /**
     * Forwards the trackLogOut for all the controllers.
     */
    @Override
    public void trackLogOut(DefaultAnalyticsEvent ev) {
        if (sAppTrackingEnable) {
            for (AnalyticsControllerInterface analytics : _analyticsControllerInterfaces) {
                analytics.trackLogOut(ev);
            }
        }
    }

    /**
     * Forwards the sendEvent for all the controllers.
     */
    @Override
    public void sendEvent(DefaultAnalyticsEvent ev) {
        // Null events are dropped here.
        if (sAppTrackingEnable && ev != null) {
            for (AnalyticsControllerInterface analytics : _analyticsControllerInterfaces) {
                analytics.sendEvent(ev);
            }
        }
    }

    /**
     * Forwards the specified event to {@link #sendEvent(DefaultAnalyticsEvent)}.
     */
    @Override
    public void sendEvent(String eventName, Map<String, String> eventParams) {
        if (sAppTrackingEnable) {
            DefaultAnalyticsEvent event = new DefaultAnalyticsEvent();
            // The event name is stored under the ACTION key's name() string.
            event.putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION.name(), eventName);
            event.putProperties(eventParams);
            sendEvent(event);
        }
    }

    /**
     * Forwards the specified view to {@link #sendView(DefaultAnalyticsEvent)}.
     */
    @Override
    public void sendView(String viewName) {
        // The tracking switch is checked again in sendView(DefaultAnalyticsEvent).
        if (sAppTrackingEnable) {
            DefaultAnalyticsEvent event = new DefaultAnalyticsEvent();
            event.putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.VIEW_NAME.name(), viewName);
            sendView(event);
        }
    }

    /**
     * Forwards the sendView for all the controllers.
     */
    @Override
    public void sendView(DefaultAnalyticsEvent ev) {
        if (sAppTrackingEnable && ev != null) {
            for (AnalyticsControllerInterface analytics : _analyticsControllerInterfaces) {
                analytics.sendView(ev);
            }
        }
    }
}
