/*
 * Runs posted tasks one at a time, in posting order, on one background thread, which is this
 * object itself. post starts the thread on first use and adds tasks to a blocking queue that run
 * drains. terminate sets a shared flag and posts an empty task, so a worker blocked in take wakes
 * up and sees the flag. clear and the remove methods drop tasks that have not been taken yet, and
 * iterable and iterator walk the live queue.
 */
package com.ralvavan.utils.os;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SingleThreadExecutor extends Thread implements IExecutor {
    static public String NAME = "singlethread_name";
    
    /**
     * Unbounded FIFO queue shared by the posting threads and the worker, and the hand-off point
     * between them.
     */
    LinkedBlockingQueue<Task<?, ?>> _blockingTaskQueue = new LinkedBlockingQueue<Task<?, ?>>();
    AtomicBoolean _terminated = new AtomicBoolean(false);

    public SingleThreadExecutor() {
        this(NAME);
    }

    public SingleThreadExecutor(String name) {
        super();
        setName(name);
    }
    
    @Override
    public void run() {
        // The thread was built with no Runnable, so this call returns at once.
        super.run();
        while (!_terminated.get() && !currentThread().isInterrupted()) {
                try {
                    Task<?, ?> task = _blockingTaskQueue.take();
                    if (task != null) {
                        task.run();
                    }
                } catch (InterruptedException e) {
                    // Interrupted while waiting: the flag is set again, so the loop stops.
                    currentThread().interrupt();
                } catch (Exception e) {
                    // A failing task is only printed, and the loop goes on with later tasks.
                    e.printStackTrace();
                }
        }
    }
    
    /**
     * Post task
     * 
     * @param r
     *            Task to add to executor
     */
    @Override
    public synchronized void post(Task<?, ?> r) {
        try {
            // The thread starts lazily on the first post, at one step below normal priority.
            if (!this.isAlive()) {
                this.setPriority(Thread.NORM_PRIORITY - 1);
                start();
            }
            // A null task becomes a no-op EndTask, which terminate relies on to wake the worker.
            if (r==null) {
                r = new EndTask(null);
            }
            _blockingTaskQueue.add(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clear all task
     */
    @Override
    public synchronized void clear() {
        _blockingTaskQueue.clear();
    }
    
    /**
     * Returns how many queued tasks were removed, taken from the size difference; for example, 5
     * queued and 2 of them in the list gives 2.
     */
    public int removeTasks (List<Task<?, ?>> tasks) {
        int before = _blockingTaskQueue.size();
        _blockingTaskQueue.removeAll(tasks);
        int after  = _blockingTaskQueue.size();
        return before - after;
    }
    
    public int removeTask (Task<?, ?> task) {
        int before = _blockingTaskQueue.size();
        _blockingTaskQueue.remove(task);
        int after  = _blockingTaskQueue.size();
        return before - after;
    }
    
    public Iterable<Task<?, ?>> iterable() {
        return _blockingTaskQueue;
    }
    
    public Iterator<Task<?,?>> iterator(){
    	return _blockingTaskQueue.iterator();
    }
    
    @Override
    public void terminate() {
        _terminated.set(true);
        post(null); //Unlock consumer on queue.take()
    }
    
    private class EndTask<Params> extends Task<Params, Object>{

		public EndTask(Params param) {
			super(param);
		}

		@Override
		public Object doInBackground() {
			return null;
		}

		@Override
		public void postExecute(Object result) {			
		}
    }
    
    @Override
    public String getExecutorName() {
    	return this.getName();
    }

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
