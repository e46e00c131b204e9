/* Stand-in for the Play services Tasks API TaskCompletionSource: the producer side of a Task
   (stubs/, see README) */
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {

    private Task<TResult> task;

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task = new Task<>(result);
    }
}
