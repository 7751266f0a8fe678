/*
 * Runs process on AsyncTask's shared thread pool and posts every outcome to the main thread
 * through one Handler. Each delivery reads the listener when it runs, so a listener set after
 * execute still gets events, and events that arrive while none is set are dropped. Cancelling only
 * sets a flag, which suppresses success but not progress or errors.
 */
package com.ralvavan.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A background task: execute() runs process(Params) off the main thread; its progress, result or
 * exception reach the listener on the main thread; a cancelled task delivers no result.
 */
public abstract class Task<Params, Progress, Result> {

    public interface TaskListener<Progress, Result> {
        void onProgress(Task<?, Progress, Result> task, Progress progress);

        void onSuccess(Task<?, Progress, Result> task, Result result);

        void onError(Task<?, Progress, Result> task, Exception exception);
    }

    /**
     * Shared by all tasks, so ids are distinct and start at 1.
     */
    private static final AtomicInteger sNextId = new AtomicInteger();

    private final Handler _mainHandler = new Handler(Looper.getMainLooper());
    private final int _id = sNextId.incrementAndGet();
    private volatile boolean _cancelled;
    /**
     * A free slot for callers; the task never reads it.
     */
    private Object _tag;
    private TaskListener<Progress, Result> _listener;

    protected boolean _isIndeterminateProgress;

    protected abstract Result process(Params param) throws Exception;

    public void setListener(TaskListener<Progress, Result> listener) {
        _listener = listener;
    }

    public void execute(final Params param) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Result result = process(param);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on the main thread at delivery, so a cancel made before this
                            // runs drops the result.
                            if (!_cancelled) {
                                _listener.onSuccess(Task.this, result);
                            }
                        }
                    });
                } catch (final Exception exception) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            _listener.onError(Task.this, exception);
                        }
                    });
                }
            }
        });
    }

    /**
     * Call from process; each value is posted separately, so values arrive in order on the main
     * thread.
     */
    protected void publishProgress(final Progress progress) {
        deliver(new Runnable() {
            @Override
            public void run() {
                _listener.onProgress(Task.this, progress);
            }
        });
    }

    private void deliver(final Runnable call) {
        _mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (_listener != null) {
                    call.run();
                }
            }
        });
    }

    public boolean isCancelled() {
        return _cancelled;
    }

    /**
     * The argument is ignored and process keeps running; long work can poll isCancelled to stop
     * early.
     */
    public void cancel(boolean mayInterruptIfRunning) {
        _cancelled = true;
    }

    public int getId() {
        return _id;
    }

    public Object getTag() {
        return _tag;
    }

    public void setTag(Object tag) {
        _tag = tag;
    }
}
