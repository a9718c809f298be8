/*
 * A progress dialog whose window is moved to the system-alert layer when it is created.
 */
package com.galmero.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

public class ProgressDialogEx extends ProgressDialog
{

    public ProgressDialogEx(Context ctx) {
        super(ctx);
    }

    public ProgressDialogEx(Context ctx, int theme) {
        super(ctx, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so the dialog's window is already set up; system-alert windows
        // draw above app windows and need the overlay permission.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }
}
