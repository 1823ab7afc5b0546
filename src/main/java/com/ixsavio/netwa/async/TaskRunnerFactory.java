/*
 * Hands out a new, independent TaskRunner on each call; the context is not used.
 */
package com.ixsavio.netwa.async;

import android.content.Context;

public class TaskRunnerFactory {

    public static TaskRunner create(Context context) {
        return new TaskRunner();
    }
}
