package com.galmero.common;

import android.content.Context;
import android.content.Intent;

public class ActivityUtil {
    /**
     * Starts the activity in a new task, so the context may also be a Service.
     */
    public static void launchNewTask(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
