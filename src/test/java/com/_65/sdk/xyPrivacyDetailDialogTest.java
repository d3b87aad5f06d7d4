/*
 * Checks xyPrivacyDetailDialog's window in portrait and landscape: bottom gravity, width and
 * height as shares of the display, the URL loaded in its WebView, and that the back image closes
 * it.
 */
package com._65.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class xyPrivacyDetailDialogTest {

    /**
     * Only compared with the URL that the WebView shadow records; it is never fetched.
     */
    private static final String URL = "https://privacy.invalid/detail.html";

    /** Shows the dialog, checks its window and URL, then closes it with the back image. */
    private void showAndClose(double widthShare, double heightShare) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        xyPrivacyDetailDialog dialog = new xyPrivacyDetailDialog(activity, URL);
        dialog.show();
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, params.gravity);
        // A negative widthShare means full width (MATCH_PARENT); otherwise the width is the
        // display's times the share, truncated, e.g. 1000 pixels × 0.65 gives 650.
        assertEquals(widthShare < 0 ? WindowManager.LayoutParams.MATCH_PARENT : (int) (display.getWidth() * widthShare), params.width);
        assertEquals((int) (display.getHeight() * heightShare), params.height);
        WebView web = dialog.findViewById(id(activity, "xy_userservice_content_web"));
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        dialog.findViewById(id(activity, "xy_back_privacydetail_img")).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * getIdentifier gives 0 when no id of that name exists.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void portraitTakesFullWidthAndHalfHeight() {
        showAndClose(-1, 0.5);
    }

    /**
     * The land qualifier on the next line runs this test with a landscape configuration.
     */
    @Test
    @Config(qualifiers = "land")
    public void landscapeTakes65By80Percent() {
        showAndClose(0.65, 0.8);
    }
}
