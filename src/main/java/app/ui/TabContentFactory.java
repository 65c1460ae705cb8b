/*
 * Builds each tab's content as a plain TextView, created with the owning TabBar's context, that
 * displays the tab tag it receives.
 */
package app.ui;

import android.widget.TextView;

public final class TabContentFactory implements android.widget.TabHost.TabContentFactory {	
	   public final TabBar owner;
	  public TabContentFactory(TabBar bar)
	    {
	    	owner = bar;
	    }
	 public android.view.View createTabContent(String text) {
	       TextView textview = new TextView(owner.context);
		   final String label = text;
	       textview.setText(label);
	        return textview;
	    }

}
