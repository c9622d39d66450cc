/*
 * Starts the app the way tapping its icon would: it builds MainActivity, then creates Serviceo
 * from the exact intent the activity recorded, because Robolectric does not run requested
 * services. It then prints both app labels and a line for each window besides the activity's own,
 * giving that window's width and whether it sits top right.
 */
package com.lorvevik.swipechat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Starts the app in Robolectric, as the phone does when the app's icon is tapped, and prints what
 * the screen shows. Not a test: run it with mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric only records startService; run the start the activity asked for.
        Intent service = shadowOf(main).getNextStartedService();
        // Passing the recorded intent gives the service whatever extras the activity put on it.
        Robolectric.buildService(Serviceo.class, service).create().startCommand(0, 1);
        System.out.println(((TextView) main.findViewById(R.id.t2)).getText());
        System.out.println(((TextView) main.findViewById(R.id.t4)).getText());
        WindowManager wm = (WindowManager) main.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            // The activity's own decor view is skipped, so only windows added by the service are
            // printed.
            if (window == main.getWindow().getDecorView()) continue;
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            System.out.println("Edge strip attached: " + lp.width + " px wide"
                    + (lp.gravity == (Gravity.TOP | Gravity.RIGHT) ? ", top right" : ""));
        }
    }
}
