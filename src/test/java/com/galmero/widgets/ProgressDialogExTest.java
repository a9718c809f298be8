/*
 * Shows a ProgressDialogEx with a message over a Robolectric activity and checks that it is
 * showing and that its window type is TYPE_SYSTEM_ALERT, then dismisses it.
 */
package com.galmero.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogExTest {
    @Test
    public void showsAsASystemAlertWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialogEx dialog = new ProgressDialogEx(activity);
        dialog.setMessage("Copying");
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, dialog.getWindow().getAttributes().type);
        dialog.dismiss();
    }
}
