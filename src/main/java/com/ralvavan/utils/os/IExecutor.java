/*
 * Executor contract; Task.executeOnExecutor hands a task to post.
 */
package com.ralvavan.utils.os;

/**
 * Runs posted tasks.
 */
public interface IExecutor {

    void post(Task<?, ?> task);

    void clear();

    void terminate();

    String getExecutorName();
}
