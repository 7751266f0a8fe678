/*
 * A task that the calling thread hands to an executor and then blocks on until it has run, getting
 * the computed result back.
 */
package com.ralvavan.utils.os;

/**
 * Task definition that allow to synchronous wait on execution
 * Use only inside other thread that are not UIThread.
 */
public abstract class TaskWait<T, R> extends Task<T, R> {

    private R _result;
    
    public TaskWait(T params) {
        super(params);
    }
    
    @Override
    public void postExecute(R result) {
    }

    @Override
    public void run() {
        try {
            if (!isCancelled()) {
                _result = doInBackground();
            }
        }
        finally {
           // Notifying in finally wakes the waiter even when doInBackground throws or the task was
           // cancelled; in those cases the result stays null.
           synchronized (this) {
               this.notify();
            }
        }
    }
    
    
    public R executeOnExecutorWait(IExecutor executor) {
        // Because the monitor is held while posting, run cannot notify before wait releases it, so
        // the wake-up is not lost.
        synchronized (this) {
            try {
                executeOnExecutor(executor);
                this.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        return _result;
    }
}
