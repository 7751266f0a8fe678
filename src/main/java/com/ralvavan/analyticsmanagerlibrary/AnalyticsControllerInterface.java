package com.ralvavan.analyticsmanagerlibrary;

/**
 * An analytics service that the dispatcher forwards events to.
 */
public interface AnalyticsControllerInterface {

    void trackLogin(DefaultAnalyticsEvent event);

    void trackLogOut(DefaultAnalyticsEvent event);

    void sendEvent(DefaultAnalyticsEvent event);

    void sendView(DefaultAnalyticsEvent event);
}
