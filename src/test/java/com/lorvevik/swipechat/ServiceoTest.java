/*
 * Exercises Serviceo, which places a narrow strip window on the right edge and, on a long enough
 * leftward swipe across it, launches one of two packages stored in preferences. Robolectric
 * shadows stand in for the window manager, the running-process list and the installed launcher
 * activities. Setup seeds the same keys MainActivity writes. Each test then installs fake
 * launchable packages, starts the service and sends down/up touch pairs to the strip. It reads
 * back the package that was launched, the latest toast and the "uses" counter. A last test checks
 * that the boot broadcast starts the service.
 */
package com.lorvevik.swipechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ServiceoTest {
    Application app;
    SharedPreferences value;

    @Before
    public void pickWhatsAppAndTelegram() {
        app = RuntimeEnvironment.getApplication();
        value = app.getSharedPreferences("value", Context.MODE_PRIVATE);
        // commit() writes at once, so the values are already in place when the service is created
        // later in the test.
        value.edit().putString("firstapp", "WhatsApp").putString("first", "com.whatsapp")
                .putString("secondapp", "Telegram").putString("second", "org.telegram.messenger").commit();
    }

    List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // These are all views added through the window manager; no activity is built in this
        // class, so they are the service's windows only.
        return ((ShadowWindowManagerImpl) shadowOf(wm)).getViews();
    }

    void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The package gets an activity with a MAIN/LAUNCHER filter. Without it the package counts
        // as missing, and the tests expect nothing to launch for it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** Swipes from x=1070 to x=1070-distance on the strip with this app in the foreground; returns the package launched. */
    String swipe(String foreground, int distance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(foreground, 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // The service is fed a single foreground process, so this package is the app it sees in
        // front.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // get(0) relies on the strip being the only window attached.
        View strip = windows().get(0);
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1070, 500, 0));
        // With distance 120, the finger moves from x=1070 to x=950 on the same row, and the whole
        // gesture takes 10 ms.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1070 - distance, 500, 0));
        // Reading the next started activity also consumes it, so null means nothing was launched
        // by this swipe.
        Intent launched = shadowOf(app).getNextStartedActivity();
        return launched == null ? null : launched.getPackage();
    }

    @Test
    public void startAttachesOneStripAtTheRightEdgeUntilDestroyed() {
        // The arguments are the flags (0) and the start id (1).
        ServiceController<Serviceo> service = Robolectric.buildService(Serviceo.class).create().startCommand(0, 1);
        assertEquals(1, windows().size());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) windows().get(0).getLayoutParams();
        // The strip is 20 px wide and pinned top right.
        assertEquals(20, lp.width);
        assertEquals(Gravity.TOP | Gravity.RIGHT, lp.gravity);
        // A second start command must reuse the existing strip, not add another window.
        service.startCommand(0, 2);
        assertEquals(1, windows().size());
        service.destroy();
        // Destroying the service removes the strip.
        assertEquals(0, windows().size());
    }

    @Test
    public void swipeLaunchesTheOtherAppOfThePairOrTheFirst() {
        install("com.whatsapp");
        install("org.telegram.messenger");
        Robolectric.buildService(Serviceo.class).create().startCommand(0, 1);
        // With the first app in front, the second is launched and the toast names it; the reverse
        // also holds.
        assertEquals("org.telegram.messenger", swipe("com.whatsapp", 120));
        assertEquals("Switching to Telegram", ShadowToast.getTextOfLatestToast());
        assertEquals("com.whatsapp", swipe("org.telegram.messenger", 120));
        assertEquals("Switching to WhatsApp", ShadowToast.getTextOfLatestToast());
        // When neither app is in front, the first one is launched.
        assertEquals("com.whatsapp", swipe("com.android.launcher", 120));
        // Each of the three launches above adds one to "uses".
        assertEquals(3, value.getInt("uses", 0));
        // With every key cleared, the next swipes launch the BBM package ("com.bbm") whichever app
        // is in front, as the two asserts below expect.
        value.edit().clear().commit();
        install("com.bbm");
        assertEquals("com.bbm", swipe("com.whatsapp", 120));
        assertEquals("com.bbm", swipe("com.android.launcher", 120));
    }

    @Test
    public void shortSwipeOrMissingAppLaunchesNothing() {
        install("com.whatsapp");
        Robolectric.buildService(Serviceo.class).create().startCommand(0, 1);
        // A 100 px swipe is too short, so the threshold lies above 100 and at or below 120.
        assertNull(swipe("com.android.launcher", 100));
        // The target package was never installed, so nothing starts, no toast appears and "uses"
        // stays 0.
        assertNull(swipe("com.whatsapp", 120));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, value.getInt("uses", 0));
    }

    @Test
    public void bootStartsTheService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the queued broadcast to its receiver before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Serviceo.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
