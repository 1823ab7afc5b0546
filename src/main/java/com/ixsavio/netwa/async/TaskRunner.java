/*
 * Starts VerifyTasks on the BackgroundExecutor and tracks the ones still running so that cancel
 * can silence them. A task leaves the list when run returns, whether it delivered an answer or
 * threw.
 */
package com.ixsavio.netwa.async;

import com.ixsavio.netwa.async.tasks.VerifyTask;

import org.androidannotations.api.BackgroundExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs VerifyTasks off the main thread. A task whose callback is cancelable runs under the
 * BackgroundExecutor id "cancelable", so BackgroundExecutor.cancelAll("cancelable", true) stops it.
 */
public class TaskRunner {

    /**
     * Copy-on-write because background threads remove finished tasks while cancel may be iterating
     * on another thread.
     */
    private final List<VerifyTask> pendingTasks = new CopyOnWriteArrayList<>();

    public void execute(final VerifyTask task) {
        pendingTasks.add(task);
        // No serial is given, so tasks run in parallel rather than queued behind each other.
        BackgroundExecutor.execute(() -> {
            try {
                task.run();
            } finally {
                // Removed in finally, so a task that throws still leaves the list.
                pendingTasks.remove(task);
            }
        }, task.isCancelable() ? "cancelable" : null, null);
    }

    /**
     * Stops the tasks this runner started that have not finished; none of them reports.
     */
    public void cancel() {
        for (VerifyTask task : pendingTasks) {
            task.cancel();
        }
        pendingTasks.clear();
    }
}
