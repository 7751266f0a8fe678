/*
 * Controller factory that creates its analytics dispatcher and its last-read controller lazily on
 * first request and then returns the same instances. Both getters are synchronized, so concurrent
 * first calls build only one object of each.
 */
package com.ralvavan.afdptemplatenextgen.factory;

import android.content.Context;

import com.ralvavan.analyticsmanagerlibrary.AnalyticsDispatcherImpl;
import com.ralvavan.analyticsmanagerlibrary.AnalyticsDispatcherInterface;

/**
 * The app's controllers: one analytics dispatcher and one last-read controller.
 */
public class NextGenControllerFactory implements NextGenControllerFactoryInterface {

    private final Context _context;
    private AnalyticsDispatcherInterface _analyticsController;
    private LastReadController _lastReadController;

    public NextGenControllerFactory(Context context) {
        _context = context;
    }

    @Override
    public synchronized AnalyticsDispatcherInterface getAnalyticsController() {
        if (_analyticsController == null) {
            _analyticsController = new AnalyticsDispatcherImpl(_context);
        }
        return _analyticsController;
    }

    @Override
    public synchronized LastReadController getLastReadController(Context context) {
        if (_lastReadController == null) {
            _lastReadController = new LastReadController(_context);
        }
        return _lastReadController;
    }
}
