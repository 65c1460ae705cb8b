/*
 * Activity that builds a small dialog-like screen from the intent's "promotype" extra. Type "1"
 * resets the "frequence" counter in the private "remind" preferences, then reflectively
 * instantiates the class named by the manifest meta-data LANTENOR_MSG_REV. Type "2" shows a title,
 * a message and one button handled by ItemClickListener2 with code 1. Type "3" shows the title and
 * two buttons: one passes the message to ClickHandler2 with code 9, the other goes to
 * ItemClickListener2 with code 0. Any other value leaves the activity with no content view set.
 */
package com.lantenor.sdk.lantenorTool.passport;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import app.ui.ClickHandler2;


import java.lang.reflect.Constructor;

public class DialogActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before any setContentView call, because the framework rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // The extras Bundle and its "promotype" value must be non-null, since equals is called on
        // the value directly; each branch rereads the extra.
        if (getIntent().getExtras().getString("promotype").equals("1")) {
        	SharedPreferences spf = getSharedPreferences("remind",MODE_PRIVATE);
        	SharedPreferences.Editor editor = spf.edit();
    		editor.putInt("frequence", 0);
    		// commit writes synchronously and returns whether it succeeded; that result is not
    		// checked.
    		editor.commit();
        	
        	String promotype = getIntent().getExtras().getString("promotype");
        	String title = getIntent().getExtras().getString("title");
        	String msg = getIntent().getExtras().getString("msg");
    		try {
	        		ApplicationInfo appInfo = getPackageManager()
	    		            .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
	    			// The meta-data entry must exist and be a String; a missing key or missing
	    			// meta-data throws NullPointerException, which the catch below handles.
	    			String className=((String) appInfo.metaData.get("LANTENOR_MSG_REV")).toString();
	    		  
	    			  Class<?> cls= Class.forName(className);
	    			  
	    		
	    			Constructor<?> conMethod;
					// The class needs a public no-argument constructor; otherwise
					// NoSuchMethodException is caught below.
					conMethod = cls.getConstructor();
					    Object Object= conMethod.newInstance();
					    // the created instance is never usable here, so this path always ends in the catch below
					    if(Object==null)
					    	throw new NullPointerException();
					    throw new ClassCastException();
					
				} catch (Exception e) {
					e.printStackTrace();
					// Every failure in the reflection steps closes the activity without showing
					// anything.
					finish();
				}
        	
        }
        else if (getIntent().getExtras().getString("promotype").equals("2")) {
        	LinearLayout superLayout = new LinearLayout(this);
            superLayout.setOrientation(LinearLayout.VERTICAL);
             superLayout.setGravity(Gravity.CENTER);
            // Width 240 is in raw pixels with wrap-content height; the message text reuses this
            // same params object.
            LayoutParams btnParams = new LayoutParams(240, LayoutParams.WRAP_CONTENT);
            superLayout.setLayoutParams(btnParams);

            // A missing extra gives null here, and TextView.setText shows null as empty text.
            String title = getIntent().getStringExtra("title");
            String msg = getIntent().getStringExtra("msg");

            TextView titleTextview = new TextView(this);
            titleTextview.setTextSize(17);
            titleTextview.setPadding(3, 16, 3, 4);
            titleTextview.setGravity(Gravity.CENTER);
            titleTextview.setText(title);

            TextView desTextview = new TextView(this);
            desTextview.setTextSize(17);
            desTextview.setLayoutParams(btnParams);
            desTextview.setGravity(Gravity.CENTER);
            desTextview.setText(msg);

            Button downbBttton = new Button(this);
            LayoutParams turnParams = new LayoutParams(80, LayoutParams.WRAP_CONTENT);
            downbBttton.setLayoutParams(turnParams);
            downbBttton.setText("\u786e\u951f\u65a4\u62f7");

            // ItemClickListener2 receives this activity and code 1, while the second button in the
            // "3" branch passes code 0.
            downbBttton.setOnClickListener(new ItemClickListener2(this, 1));


            // The order in which views are added sets the vertical order: title, then message,
            // then button.
            superLayout.addView(titleTextview);
            superLayout.addView(desTextview);
            superLayout.addView(downbBttton);
            setContentView(superLayout);
        	
		}
        else if (getIntent().getExtras().getString("promotype").equals("3"))
        {

            LinearLayout superLayout = new LinearLayout(this);

            LayoutParams btnParams = new LayoutParams(240, LayoutParams.WRAP_CONTENT);

            superLayout.setLayoutParams(btnParams);

            superLayout.setOrientation(LinearLayout.VERTICAL);
            superLayout.setGravity(Gravity.CENTER);

            // The whole extras Bundle is logged in its string form under the UpdateActivity tag.
            String url = getIntent().getExtras().toString();
            Log.v("UpdateActivity", "" + url);
            // This message is not displayed in this branch; it goes only to ClickHandler2 along
            // with code 9.
            final String msg = getIntent().getStringExtra("msg");
            String title = getIntent().getStringExtra("title");

            TextView titleTextview = new TextView(this);
            titleTextview.setTextSize(17);
            titleTextview.setPadding(3, 16, 3, 6);
            titleTextview.setGravity(Gravity.CENTER);

            titleTextview.setText(title);
            titleTextview.setLayoutParams(btnParams);
            superLayout.addView(titleTextview);

            // Default horizontal orientation places the two 80-pixel buttons side by side under
            // the title.
            LinearLayout btnLayout = new LinearLayout(this);
            btnLayout.setGravity(Gravity.CENTER);
            Button turnBttton = new Button(this);
            LayoutParams turnParams = new LayoutParams(80, LayoutParams.WRAP_CONTENT);
            turnBttton.setLayoutParams(turnParams);
            turnBttton.setText("\u786e\u951f\u65a4\u62f7");
            turnBttton.setOnClickListener(new ClickHandler2(this, msg, 9));
            btnLayout.addView(turnBttton);

            Button downbBttton = new Button(this);
            LayoutParams stilldownParams = new LayoutParams(80, LayoutParams.WRAP_CONTENT);
            downbBttton.setLayoutParams(stilldownParams);
            downbBttton.setText("\u53d6\u951f\u65a4\u62f7");
            downbBttton.setOnClickListener(new ItemClickListener2(this, 0));
            btnLayout.addView(downbBttton);

            superLayout.addView(btnLayout);
            superLayout.setGravity(Gravity.CENTER);

            setContentView(superLayout);
        }
    }

}
