/*
 * Lets the user pick two messaging apps for the edge-swipe switcher and shows the current picks.
 * Opening the screen starts Serviceo, paints three views and fills two labels from the private
 * "value" preferences. The first and second dialogs each store a chosen display name (firstapp or
 * secondapp) plus its package from getpkg (first or second), then refresh the labels. Serviceo
 * reads those package keys when a swipe fires. howto only shows an explanatory dialog.
 */
package com.lorvevik.swipechat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {
	ProgressDialog msgInitGPS = null;
	/**
	 * Display names offered in both pickers, and the index the dialog hands back selects from this
	 * array; each name has a matching branch in getpkg, so any pick yields a package name.
	 */
	final   CharSequence[] items = {"BBM","ChatOn","Circle","Facebook","Facebook Messenger","Hike","Kakao","Kik","Tango","Telegram","Viber","WeChat","WhatsApp"};
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs on every creation of this screen; Serviceo's onStartCommand returns early once its
        // strip exists, so repeated starts add no second overlay.
        Intent i = new Intent(this, Serviceo.class);
		startService(i);
		updatetext();
		
		View v1 = this.findViewById(R.id.or1);
		View v2 = this.findViewById(R.id.or2);
		View v3 = this.findViewById(R.id.grey);
		v3.setBackgroundColor(Color.argb(255, 123, 158, 192));
		v2.setBackgroundColor(Color.argb(255, 231, 88, 63));
		v1.setBackgroundColor(Color.argb(255, 231, 88, 63));
    }
    
    public void updatetext()
    {

    	// Keys never written fall back to NONE, which is what a fresh install shows.
    	SharedPreferences value = this.getSharedPreferences("value", Context.MODE_PRIVATE);
    	TextView tv1 = this.findViewById(R.id.t2);
    	TextView tv2 = this.findViewById(R.id.t4);
    	tv1.setText("FIRST APP: "+value.getString("firstapp", "NONE"));
    	tv2.setText("SECOND APP: "+value.getString("secondapp", "NONE"));
    }
    
    public void first(View v)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	
		  // Set the dialog title
	    builder.setTitle("Select First App")
	    
	    // Specify the list array, the item selected by default,
	    // and the listener through which to receive callbacks when items are selected
	           .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
	               // Fires on the first tap, so the choice is saved and the dialog closed with no
	               // confirm button; the row highlighted on opening is index 0, BBM.
	               public void onClick(DialogInterface dialog, int item) 
	                {
	            	   SharedPreferences value = MainActivity.this.getSharedPreferences("value", Context.MODE_PRIVATE);
	            	   SharedPreferences.Editor vs = value.edit();
	            	   // Prefixing an empty string turns the CharSequence into a String for
	            	   // putString.
	            	   vs.putString("firstapp",""+items[item]);
	            	   vs.putString("first",getpkg(items[item]));
	            	   // commit writes synchronously, so updatetext below already reads the new
	            	   // name.
	            	   vs.commit();
					   dialog.dismiss();
					   updatetext();
		    		
	            	   
	                }
	            }
	    );
	    
	    AlertDialog alert = builder.create();
		alert.show();
    }
    
    /**
     * Maps a display name to a package. The first pair of tests covers BBM and WhatsApp; the
     * second chain lacks BBM, so BBM keeps com.bbm, while every other name is set by the second
     * chain. Example: "Kik" fails the first pair and ends at kik.android. A name in no branch
     * returns null.
     */
    public String getpkg(CharSequence name)
    {
	     
    	String pkg = null;
    	if(name.equals("BBM"))
   	     pkg="com.bbm";
    	else if(name.equals("WhatsApp"))
    	     pkg="com.whatsapp";
    	
    	
	     if(name.equals("Telegram"))
	     pkg="org.telegram.messenger";
	     else if(name.equals("WhatsApp"))
	     pkg="com.whatsapp";
	     else if(name.equals("ChatOn"))
	     pkg="com.sec.chaton";
	     else if(name.equals("Circle"))
	     pkg="com.discovercircle10";
	     else if(name.equals("Facebook"))
	     pkg="com.facebook.katana";
	     else if(name.equals("Facebook Messenger"))
	     pkg="com.facebook.orca";
	     else if(name.equals("Hike"))
	     pkg="com.bsb.hike";
	     else if(name.equals("Kakao"))
	     pkg="com.kakao.talk";
	     else if(name.equals("Kik"))
	     pkg="kik.android";
	     else if(name.equals("Tango"))
	     pkg="com.sgiggle.production";
	     else if(name.equals("Viber"))
	     pkg="com.viber.voip";
	     else if(name.equals("WeChat"))
	     pkg="com.tencent.mm";
	     
	     // Shown on every call, whatever the name, so each pick in either dialog shows this hint.
	     Toast.makeText(getBaseContext(), "Great, now try swiping left from the right benzel.", Toast.LENGTH_LONG).show();
	     return pkg;
    }
    
    public void second(View v)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	
  		  // Set the dialog title
  	    builder.setTitle("Select Second App")
  	    
  	    // Specify the list array, the item selected by default,
  	    // and the listener through which to receive callbacks when items are selected
  	           .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
  	               public void onClick(DialogInterface dialog, int item) 
  	                {
  	            	   SharedPreferences value = MainActivity.this.getSharedPreferences("value", Context.MODE_PRIVATE);
  	            	   SharedPreferences.Editor vs = value.edit();
  	            	   vs.putString("secondapp",""+items[item]);
  	            	   // Same save as in first, under the keys Serviceo treats as the second app;
  	            	   // choosing the same app for both slots is not prevented.
  	            	   vs.putString("second",getpkg(items[item]));
  	            	   vs.commit();
					   dialog.dismiss();
					   updatetext();
		    		
  	            	   
  	                }
  	            }
  	    );
  	    
  	    AlertDialog alert = builder.create();
  		alert.show();
      }
    
    public void howto(View v)
    {
		// Does nothing; the positive button only closes the dialog, which an AlertDialog button
		// does on its own.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Frustrated of switching to and fro from your chatting apps? SwipeChat comes to the rescue! \n\n\nSwipeChat allows you to configure two of your favourite IM apps which can be launched by just swiping right to left from the edge of your screen. \n\nFor Example: If you configure WhatsApp as your first app and BBM as your second, then these are the 3 scenarios in which you can launch apps:\n1.In WhatsApp, swiping will launch BBM. \n2.Similairly, swiping BBM will launch WhatsApp. \n3.If you are in neither of apps, then the first app configured will be launched. \n\nHappy Swiping :) ").setCancelable(true).setIcon(R.drawable.ic_launcher).setTitle("How It Works").setPositiveButton("Got it!", dialogClickListener).show();

    }

}
