/*
 * Robolectric tests for JniHelperActivity, launched through the package's launcher intent. They
 * check that it keeps the screen on and adds a hidden bottom ad banner. They also check that its
 * static entry points (showAdMob, hideAdMob, exitGame and getInstance) act on the started
 * activity. Those calls take effect only after the main looper is idled, and none has a visible
 * effect when the static myHandler is null.
 */
package com.lanmeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class JniHelperActivityTest {

    /**
     * Resolving the launcher intent and asserting its target ties these tests to the manifest's
     * launcher entry. setup() then drives the activity through create, start and resume before it
     * is returned.
     */
    private JniHelperActivity start() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lanmeto.clearPudding");
        assertEquals(JniHelperActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(JniHelperActivity.class, intent).setup().get();
    }

    /**
     * Assumes the banner is the last child of the content frame; anything added after it would
     * make the cast fail.
     */
    private AdView banner(JniHelperActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (AdView) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void startKeepsScreenOnAndAddsHiddenBottomBanner() {
        JniHelperActivity activity = start();
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        AdView banner = banner(activity);
        // Until shown, the banner is expected to sit bottom-centered on a transparent background,
        // invisible and disabled.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) banner.getBackground()).getColor());
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertFalse(banner.isEnabled());
    }

    @Test
    public void getInstanceReturnsStartedActivity() throws Exception {
        JniHelperActivity activity = start();
        // Native code calls in from its own thread, which has no looper.
        Object[] instance = new Object[1];
        // The result goes into an array because a lambda can only capture effectively final
        // locals; join() makes the thread's write visible before the assertion.
        Thread nativeThread = new Thread(() -> instance[0] = JniHelperActivity.getInstance());
        nativeThread.start();
        nativeThread.join();
        assertSame(activity, instance[0]);
    }

    @Test
    public void showAdMobShowsAndEnablesBanner() {
        AdView banner = banner(start());
        // Calling twice checks that a repeated show leaves the same state. The calls only post
        // work, so idle() is needed to run it.
        JniHelperActivity.showAdMob();
        JniHelperActivity.showAdMob();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isEnabled());
    }

    @Test
    public void hideAdMobHidesAndDisablesBanner() {
        AdView banner = banner(start());
        JniHelperActivity.showAdMob();
        JniHelperActivity.hideAdMob();
        // A repeated hide after a show must still leave the banner invisible and disabled.
        JniHelperActivity.hideAdMob();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertFalse(banner.isEnabled());
    }

    @Test
    public void exitGameAsksAndCancelKeepsGame() {
        JniHelperActivity activity = start();
        JniHelperActivity.exitGame();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure exit game?", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Cancelling must dismiss the dialog without finishing the activity; idle() lets the
        // dismissal run first.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void callsBeforeStartAreDropped() {
        // Clearing the static handler stands for native calls arriving before any activity exists;
        // the assertion expects no dialog to be built.
        JniHelperActivity.myHandler = null;
        JniHelperActivity.exitGame();
        JniHelperActivity.showAdMob();
        JniHelperActivity.hideAdMob();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
