/*
 * Dispatcher contract: controllers are registered one at a time or as a list, and the tracking
 * calls mirror the controller's. Extra sendEvent and sendView forms take a name, and for events a
 * parameter map, instead of an event.
 */
package com.ralvavan.analyticsmanagerlibrary;

import java.util.List;
import java.util.Map;

public interface AnalyticsDispatcherInterface {

    void addAnalyticsControllers(List<AnalyticsControllerInterface> controllers);

    void addAnalyticsController(AnalyticsControllerInterface controller);

    void trackLogin(DefaultAnalyticsEvent ev);

    void trackLogOut(DefaultAnalyticsEvent ev);

    void sendEvent(DefaultAnalyticsEvent ev);

    void sendEvent(String eventName, Map<String, String> eventParams);

    void sendView(String viewName);

    void sendView(DefaultAnalyticsEvent ev);
}
