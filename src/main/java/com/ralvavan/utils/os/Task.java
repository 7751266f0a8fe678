package com.ralvavan.utils.os;

import android.os.Handler;
import android.os.Looper;

/**
 * A unit of work for an {@link IExecutor}: run() computes the result off the main thread, then
 * postExecute receives it on the main thread.
 */
public abstract class Task<Params, Result> implements Runnable {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    protected Params _data;

    private volatile boolean _cancelled;

    public Task(Params data) {
        _data = data;
    }

    public abstract Result doInBackground();

    public abstract void postExecute(Result result);

    @Override
    public void run() {
        if (isCancelled()) {
            return;
        }
        final Result result = doInBackground();
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCancelled()) {
                    postExecute(result);
                }
            }
        });
    }

    public boolean isCancelled() {
        return _cancelled;
    }

    public void cancel() {
        _cancelled = true;
    }

    public void executeOnExecutor(IExecutor executor) {
        executor.post(this);
    }
}
