/*
 * Runs as a sticky background service that lays a thin touch strip along the right edge of the
 * screen and turns a leftward swipe on it into launching one of the two configured apps.
 * onStartCommand adds the strip once; onTouch keeps the raw x of each press and release in shared
 * fields and, once a swipe of over 100 pixels is seen, picks a target from the foreground process
 * and the first and second package keys MainActivity saves. A successful launch vibrates, toasts
 * and raises a use counter; onDestroy removes the strip.
 */
package com.lorvevik.swipechat;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

public class Serviceo extends Service implements View.OnTouchListener{

    private WindowManager mWindowManager;
    private LinearLayout touchLayout;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Screen coordinates of the last press and release, kept between events so onTouch can compare
     * a press with a later release; stopx of 0 means no release recorded since the last launch.
     */
    float startx, starty, stopx, stopy;

    /**
     * Package picked by the latest swipe; reset to null at the start of each launch attempt.
     */
    private String tolaunch;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives binders no interface; the service is driven only through
        // startService.
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The edge strip is already attached to the window manager
        if (touchLayout != null) {
            return START_STICKY;
        }
        // The strip is 20 pixels wide and full height, both in its own layout params and in the
        // window params below.
        touchLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, WindowManager.LayoutParams.MATCH_PARENT);
        touchLayout.setLayoutParams(lp);
        touchLayout.setOnTouchListener(this);
        mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);

        // TYPE_PHONE lets the strip float over other apps, and FLAG_NOT_FOCUSABLE leaves key input
        // with the app beneath while touches on the strip still arrive here.
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(20, WindowManager.LayoutParams.MATCH_PARENT, 
        WindowManager.LayoutParams.TYPE_PHONE, 
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT);

        // Pins the strip to the top-right corner, so with full height it covers the whole right
        // edge; adding the two gravity values equals OR-ing them, as their bits do not overlap.
        mParams.gravity = Gravity.TOP+Gravity.RIGHT;

        Log.i(TAG, "add View");
        mWindowManager.addView(touchLayout, mParams);
		// START_STICKY asks the system to restart the service if it is killed; a new instance
		// begins with no strip and adds one.
		return START_STICKY;
    }

    public void onCreate() {
        super.onCreate();
    }

    public void onDestroy() {
        // Both checks matter because the service can be destroyed before any start command added
        // the strip.
        if (mWindowManager != null) {
            if (touchLayout != null) mWindowManager.removeView(touchLayout);
        }
        super.onDestroy();
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startx = event.getRawX();
            starty = event.getRawY();
            Log.i(TAG, "Action :" + event.getAction() + "\t X :" + event.getRawX() + "\t Y :" + event.getRawY());
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            stopx = event.getRawX();
            stopy = event.getRawY();
            Log.i(TAG, "Action :" + event.getAction() + "\t X :" + event.getRawX() + "\t Y :" + event.getRawY());
        }
        // Checked after every event with whatever press and release values are stored. Example:
        // press at x 1070 and release at x 900 give 170, over 100, and fire; a release at 1000
        // gives 70 and does nothing. stopx != 0 keeps the check quiet until a release is recorded.
        if ((startx - stopx )> 100 && stopx !=0 ) 
        {
                	   Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // Zeroing both stops the same pair of values from firing again on the next
                    // event.
                    stopx = 0;
                    startx = 0;
                        SharedPreferences value = getSharedPreferences("value", Context.MODE_PRIVATE);
            final PackageManager manager = this.getPackageManager() ;
                   
              tolaunch=null;      
              ActivityManager am  = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE); 

              List <ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
                 
              // Only a foreground process whose name equals a configured package counts; the loop
              // stops at the first such match and targets the other app. Example: WhatsApp in
              // front with first set to com.whatsapp launches the second package.
              for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) 
              { 

                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 
                { 
                  Log.i("Foreground App", appProcess.processName); 
              String foreground =appProcess.processName; 
              // Defaults com.bbm and com.whatsapp equal what getpkg stores for BBM and WhatsApp,
              // so an unconfigured install acts as if those two were picked.
              if(foreground.equals(value.getString("first", "com.bbm")))
                  {
                  tolaunch =value.getString("second", "com.whatsapp");
                   break;
                  
                 }
                 else if(foreground.equals(value.getString("second", "com.whatsapp")))
                   {
                       tolaunch =value.getString("first", "com.bbm");
                break;
          
                 }
                
                } 
              }
               // No configured app was in the foreground, so the first app is the target.
               if(tolaunch==null)
                       {
                       tolaunch =value.getString("first", "com.bbm");
                       
                       }
                    
                    try {
                      // Check if the application is even installed
						Intent i = manager.getLaunchIntentForPackage(tolaunch);
						
						// A null intent means the package has no launch entry, such as an app not
						// installed; the catch then ends the swipe quietly, with no vibration,
						// toast or count.
						if (i == null) {
						  throw new PackageManager.NameNotFoundException();
						}
						i.addCategory(Intent.CATEGORY_LAUNCHER);
						startActivity(i);
                  vib.vibrate(10);
                  String tolaunchapp;
              // The display name comes from firstapp when the target equals the first package,
              // else from secondapp; if both slots hold the same package, the first name is used.
              if(value.getString("first", "App").equals(tolaunch))
                  tolaunchapp = value.getString("firstapp", "App");
                  else
                  tolaunchapp = value.getString("secondapp", "App");

                  Toast.makeText(getBaseContext(), "Switching to "+tolaunchapp, Toast.LENGTH_SHORT).show();
                        SharedPreferences.Editor vs = value.edit();
                // Running total of successful launches, kept in the same preferences; failed
                // launches never reach here.
                int uses = value.getInt("uses", 0);
               uses = uses + 1;
                vs.putInt("uses", uses );
                vs.commit();
                     
					} catch (PackageManager.NameNotFoundException e) {
						  return true;
					} 
               
            return true;
        }

        // Returning true for every event keeps the strip receiving the whole gesture, including
        // the release that follows a press.
        return true;
    }
 
}
