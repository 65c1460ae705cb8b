/*
 * Builds a weekly event schedule screen once, in the constructor. Each Header in
 * UnitStats.cachedList with flagA 0 or 1 becomes a two-string row: the next date of its weekday
 * with an hour range, and a bracketed label, level range and title. The rows go into the static
 * scheduleRows vector and are drawn as clickable rows with alternating backgrounds inside a scroll
 * view, under a title, an image button and two column headings. When autoplay is off and the
 * banner flag is set, a footer is added with a banner, a badge, a progress counter and an action
 * button that is enabled at progress 3 or more. The callback and drawing hooks are empty, so
 * nothing changes after construction.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.Header;
import app.game.UnitStats;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import caltetec.android.view.MarqueeTextView;

final public class WeeklySchedulePanel extends RegionLayout implements ResultCallback
{

	/**
	 * Copied from MainActivity.topOffset when the panel is built; it pushes the title, the toggle
	 * image and the scroll area down.
	 */
	public final int statusBarHeight=MainActivity.topOffset;
	
	public LabelView titleLabel=null;
	
	/**
	 * Static and replaced by a new Vector in each constructor, so all instances share the rows of
	 * the panel built last. Each element is a String[2] of date and hour text, then description
	 * text.
	 */
	public static Vector scheduleRows;
	
	public AbsoluteLayout.LayoutParams layoutParams=null;
	
	public final Context context;
	
	public final StateListDrawable buttonBackground;
	
	public final ScrollView scrollContainer;
	
	public final ImageView toggleButton;
	
	public ImageView bannerImage;
	
	public ImageView badgeImage;
	
	public LabelView counterLabel;
	
	public TextView actionText;
	
	/**
	 * Sizes are given on a 320-unit design width and scaled by ScreenMetrics.scale. Being static
	 * final, they are fixed when the class initializes; for example, scale 640 gives contentWidth
	 * 624 and rowHeight 72.
	 */
	public final static int contentWidth=(312*ScreenMetrics.scale/320);
	
	public final static int rowHeight=(36*ScreenMetrics.scale/320);
	
	public final static int marginLeft=(6*ScreenMetrics.scale/320);
	
	/**
	 * Also includes MainActivity.topOffset as read at class initialization.
	 */
	public final static int topOffset=(51*ScreenMetrics.scale/320+MainActivity.topOffset);
	
	public final static int gap=(2*ScreenMetrics.scale/320);
	
	public LinearLayout actionButton;
	
	public WeeklySchedulePanel(Context context)
	{
		super(context, (short)1025);
		
		this.context=context;

        scheduleRows=new Vector();
        
        // Formatting the current time and parsing it back gives midnight of today in the default
        // time zone. Only the weekday is read from it; the row dates below are computed from now
        // itself.
        long now=System.currentTimeMillis();
        
        SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        
        String date=sDateFormat.format(new Date(now));
                
        Date d=null;
		
		Calendar cal=Calendar.getInstance();
        
        DateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        
        try
        {
        	d=format.parse(date);
        }
        catch(ParseException p)
        {
        	p.printStackTrace();
        }
        cal.setTime(d);
      
        // day of week with Monday as 1 and Sunday as 7
        byte day=(byte)(cal.get(Calendar.DAY_OF_WEEK)-1);
        
        // Calendar numbers Sunday as 1, so Sunday arrives here as 0 and is moved to the end of the
        // week.
        if(day==0)
        	day=(byte)7;
        
        for(int i=0;i<UnitStats.cachedList.size();i++)
        {
        	Header header=(Header)UnitStats.cachedList.get(i);
        	
        	String[] row=new String[2];
        	
        	// Only flagA 0 and 1 produce rows, and they differ only in the resource string inside
        	// the first bracket; other values add nothing.
        	switch(header.flagA)
        	{
        	
        	case 0:
        	
        	// flagB is the event's weekday on the same 1 to 7 scale. A later day this week is
        	// flagB-day days ahead: today Wednesday (3) and flagB 5 give now plus 2 days.
        	if(header.flagB>day&&header.flagB<=7)
        	{
        		SimpleDateFormat clientFormat=new SimpleDateFormat("MM-dd");
        		
        		StringBuilder sb=new StringBuilder();
        		
        		// The long cast keeps the day-to-millisecond product in long arithmetic.
        		sb.append(clientFormat.format(new Date(now+(header.flagB-day)*(long)86400000))).append("  ");
        		
                // Hours are taken in the default time zone and shifted back by 8, so an hour
                // before 8 comes out negative; for example, 03 gives -5.
                sb.append(hourOf(header.timeStart)-8).append(":00~").append(hourOf(header.timeEnd)-8).append(":00");
        		
        		row[0]=sb.toString();
        				
        		sb=new StringBuilder();
        		
        		sb.append("[");
        		
        		sb.append(GameStateHelper.getResString(2131626445)).append("]  ");
        		
        		sb.append("[").append(header.levelA).append("~").append(header.levelB).append("]  ");;
            		
            	sb.append(GameStateHelper.getResString(2131625896));	
            						
            	row[1]=sb.toString();	
        	}
        	else if(header.flagB<day)
        	{
        		SimpleDateFormat clientFormat=new SimpleDateFormat("MM-dd");
        		
        		StringBuilder sb=new StringBuilder();
        		
        		sb.append(clientFormat.format(new Date(now+(7-day+header.flagB)*(long)86400000))).append("  ");
        		
                sb.append(hourOf(header.timeStart)-8).append(":00~").append(hourOf(header.timeEnd)-8).append(":00");
        		
        		row[0]=sb.toString();
        				
        		sb=new StringBuilder();
        		
        		sb.append("[");
        		
        		sb.append(GameStateHelper.getResString(2131626445)).append("]  ");
        		
        		sb.append("[").append(header.levelA).append("~").append(header.levelB).append("]  ");;
            		
            	sb.append(GameStateHelper.getResString(2131625896));
            			
            	
            	row[1]=sb.toString();
        	}
        	else if(header.flagB==day)
        	{
        		SimpleDateFormat clientFormat=new SimpleDateFormat("MM-dd");
        		
        		StringBuilder sb=new StringBuilder();
        		
        		sb.append(clientFormat.format(new Date(now))).append("  ");
        		
                sb.append(hourOf(header.timeStart)-8).append(":00~").append(hourOf(header.timeEnd)-8).append(":00");
        		
        		row[0]=sb.toString();
        				
        		sb=new StringBuilder();
        		
        		sb.append("[");
        		
        		sb.append(GameStateHelper.getResString(2131626445)).append("]  ");
        		
        		sb.append("[").append(header.levelA).append("~").append(header.levelB).append("]  ");;
            		
            	sb.append(GameStateHelper.getResString(2131625896));
            			
            	
            	row[1]=sb.toString();
        	}
        	
        		// Added even when no branch matched, so a flagB above 7 adds a row whose two
        		// strings are null.
        		scheduleRows.addElement(row);
        	
        		break;
        		
        	case 1:
        		
        		// Same date rules as flagA 0; only the label resource in the first bracket
        		// differs.
        		if(header.flagB>day&&header.flagB<=7)
            	{
            		SimpleDateFormat clientFormat=new SimpleDateFormat("MM-dd");
            		
            		StringBuilder sb=new StringBuilder();
            		
            		sb.append(clientFormat.format(new Date(now+(header.flagB-day)*(long)86400000))).append("  ");
            		
                    sb.append(hourOf(header.timeStart)-8).append(":00~").append(hourOf(header.timeEnd)-8).append(":00");
            		
            		row[0]=sb.toString();
            				
            		sb=new StringBuilder();
            		
            		sb.append("[");
            		
            		sb.append(GameStateHelper.getResString(2131626652)).append("]  ");
            		
            		sb.append("[").append(header.levelA).append("~").append(header.levelB).append("]  ");;
                		
                	sb.append(GameStateHelper.getResString(2131625896));	
                	
                	row[1]=sb.toString();
            	}
            	else if(header.flagB<day)
            	{
            		SimpleDateFormat clientFormat=new SimpleDateFormat("MM-dd");
            		
            		StringBuilder sb=new StringBuilder();
            		
            		sb.append(clientFormat.format(new Date(now+(7-day+header.flagB)*(long)86400000))).append("  ");
            		
                    sb.append(hourOf(header.timeStart)-8).append(":00~").append(hourOf(header.timeEnd)-8).append(":00");
            		
            		row[0]=sb.toString();
            				
            		sb=new StringBuilder();
            		
            		sb.append("[");
            		
            		sb.append(GameStateHelper.getResString(2131626652)).append("]  ");
            		
            		sb.append("[").append(header.levelA).append("~").append(header.levelB).append("]  ");;
                		
                	sb.append(GameStateHelper.getResString(2131625896));
                			
                	
                	row[1]=sb.toString();
                	
            	}
            	else if(header.flagB==day)
            	{
            		SimpleDateFormat clientFormat=new SimpleDateFormat("MM-dd");
            		
            		StringBuilder sb=new StringBuilder();
            		
            		sb.append(clientFormat.format(new Date(now))).append("  ");
            		
                    sb.append(hourOf(header.timeStart)-8).append(":00~").append(hourOf(header.timeEnd)-8).append(":00");
            		
            		row[0]=sb.toString();
            				
            		sb=new StringBuilder();
            		
            		sb.append("[");
            		
            		sb.append(GameStateHelper.getResString(2131626652)).append("]  ");
            		
            		sb.append("[").append(header.levelA).append("~").append(header.levelB).append("]  ");;
                		
                	sb.append(GameStateHelper.getResString(2131625896));
                			
                	
                	row[1]=sb.toString();
            		
            	}
        		
        		scheduleRows.addElement(row);
        			
        		break;		
        	}
        	
        }
    	
    	ScreenMetrics.addFrameViews(context, this, true, true);
    	
    	Resources res=context.getResources();
    	
    	Paint paint=new Paint();
    	
    	// The title's width is measured so the label can be centred on ScreenMetrics.centerX.
    	int titleWidth=LayoutUtil.measureWidth(paint, GameStateHelper.textSize, 2131625896, paint);
    	
    	titleLabel=new LabelView(context, 4, 0, 0xFFFFFF);
	    	
	    titleLabel.text=GameStateHelper.getResString(2131625896);
	   	
    	titleLabel.setFontSize(GameStateHelper.textSize);
    	
    	// With scale 320, the title's top sits 13 px below the status offset.
    	layoutParams=new AbsoluteLayout.LayoutParams(-2,-2,ScreenMetrics.centerX-titleWidth/2,(ScreenMetrics.scale*13/320)+statusBarHeight);
	    	
	    this.addView(titleLabel,layoutParams);
    	
		// The pressed state is added before the plain enabled state because StateListDrawable uses
		// the first matching entry, and a pressed view also matches the enabled set.
		buttonBackground=new StateListDrawable();
		
		Drawable btnPressed=res.getDrawable(2131165621);
		
		buttonBackground.addState(View.PRESSED_ENABLED_STATE_SET, btnPressed);
			
		Drawable btnNormal=res.getDrawable(2131165620);
		
		buttonBackground.addState(View.ENABLED_STATE_SET, btnNormal);
		
		toggleButton=new ImageView(context);
		
		toggleButton.setImageDrawable(buttonBackground);
		
		toggleButton.setSoundEffectsEnabled(false);
		
		// Uses mode 0 of ActionClickListener18; the footer action button uses mode 1.
		toggleButton.setOnClickListener(new ActionClickListener18(this,0));
		
		layoutParams=new AbsoluteLayout.LayoutParams(44*ScreenMetrics.scale/320,44*ScreenMetrics.scale/320,0,LayoutUtil.scaleFrom(ScreenMetrics.scale, 3, 320,statusBarHeight));	
    	
		this.addView(toggleButton,layoutParams);
		
        ImageView sTitle=new ImageView(context);
        
		sTitle.setImageResource(2131167809);
		
		this.addView(sTitle, layoutParams=new AbsoluteLayout.LayoutParams(LayoutUtil.scaleValue(ScreenMetrics.scale, 4, 320, contentWidth),rowHeight,ScoreTableView.CELL_PADDING,ScoreTableView.HEADER_TOP));
		
		// Two column headings, each half of contentWidth wide, placed left to right by adding each
		// width to the x start in turn.
		String[] rowTitles=new String[]{GameStateHelper.getResString(2131626692),GameStateHelper.getResString(2131624544)};
		
		int[]rowTitleWidth=new int[rowTitles.length];
		
		for(int i=0;i<rowTitleWidth.length;i++)
			rowTitleWidth[i]=contentWidth/2;
		
		int rowTitleX=LayoutUtil.scaleFrom(ScreenMetrics.scale, 10, 320, ScoreTableView.CELL_PADDING);
		
		for(int i=0;i<rowTitles.length;i++)
		{
			TextView text=new TextView(context);
			
			text.setText(Html.fromHtml(GameStateHelper.convertColorTags(rowTitles[i])));
			
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScoreTableView.TEXT_SIZE);
			
			text.setTextColor(Color.BLACK);
			
			text.getPaint().setFakeBoldText(true);
			
			text.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			
			this.addView(text, layoutParams=new AbsoluteLayout.LayoutParams(rowTitleWidth[i],LayoutUtil.scaleValue(ScreenMetrics.scale, 4, 320, ScoreTableView.ROW_HEIGHT),rowTitleX,LayoutUtil.scaleFrom(ScreenMetrics.scale, 2, 320, ScoreTableView.HEADER_TOP)));
			
			rowTitleX+=rowTitleWidth[i];
		}
		
		scrollContainer=new ScrollView(context);
		
		AbsoluteLayout al=new AbsoluteLayout(context);
		
        ImageView row;
        
        int length=scheduleRows.size();
        
        // Each row's ImageView gets its index as id and a ClickHandler2. Even and odd rows
        // alternate their normal background and share the pressed one.
        for(int i=0;i<length;i++)
        {	
        	row=new ImageView(context);
        	
        	row.setId(i);
        	
        	StateListDrawable states=new StateListDrawable();
    		
    		if(i%2==0)
    		{
    			states.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131167808));
    			
    			states.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131167806));
    		}
    		else
    		{	
    			states.addState(View.PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131167808));
    			
    			states.addState(View.ENABLED_STATE_SET, getResources().getDrawable(2131167807));	
    		}
    		
    		row.setBackgroundDrawable(states);
        	
        	row.setOnClickListener(new ClickHandler2(this,row,0));
        	
        	// Rows stack at i*36*scale/320 rather than i*rowHeight, so rounding does not build up:
        	// with scale 500, rowHeight is 56 but row 4 sits at 225, not 224.
        	layoutParams=new AbsoluteLayout.LayoutParams(LayoutUtil.scaleValue(ScreenMetrics.scale, 4, 320, contentWidth),rowHeight,0,i*36*ScreenMetrics.scale/320);
        	
        	al.addView(row,layoutParams);
        	
        	// The left column shows the date and hour range from row[0], with color tags converted
        	// to HTML.
        	MarqueeTextView itemText=new MarqueeTextView(context,0);
        	
        	itemText.setText(Html.fromHtml(GameStateHelper.convertColorTags(((String[])scheduleRows.elementAt(i))[0])));
         	
        	itemText.setTextColor(Color.BLACK);
       	
        	itemText.setWidth(ScreenMetrics.scale*60/320);
        	
        	itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX,GameStateHelper.captionSize);
        	
        	itemText.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        	itemText.setSingleLine(true);
    		itemText.setFocusable(true);
        	
    		itemText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);	
        	
        	layoutParams=new AbsoluteLayout.LayoutParams(125*ScreenMetrics.scale/320,LayoutUtil.scaleValue(ScreenMetrics.scale, 4, 320, rowHeight),gap,i*36*ScreenMetrics.scale/320);
        	
            al.addView(itemText,layoutParams);
            
            // The right column shows the description from row[1], starting 140 design units from
            // the left, on one line with marquee ellipsizing repeated up to 20 times.
            itemText=new MarqueeTextView(context,0);
        	
        	itemText.setText(Html.fromHtml(GameStateHelper.convertColorTags(((String[])scheduleRows.elementAt(i))[1])));
         	
        	itemText.setTextColor(Color.BLACK);
       	
        	itemText.setWidth(ScreenMetrics.scale*100/320);
        	
        	itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX,GameStateHelper.captionSize);
        	
        	itemText.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        	itemText.setSingleLine(true);
    		itemText.setFocusable(true);
        	
        	itemText.setMarqueeRepeatLimit(20);
    		itemText.setFocusable(true);
    		
    		itemText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    		
    		itemText.setGravity(Gravity.CENTER_VERTICAL);
        	
        	layoutParams=new AbsoluteLayout.LayoutParams(160*ScreenMetrics.scale/320,LayoutUtil.scaleValue(ScreenMetrics.scale, 4, 320, rowHeight),140*ScreenMetrics.scale/320,i*36*ScreenMetrics.scale/320);
        	
            al.addView(itemText,layoutParams);
            
        }
        
        if(scrollContainer.getChildCount()>0)
        {
        	this.scrollContainer.removeAllViews();
        }
        
        // A ScrollView holds a single direct child, so every row goes into one AbsoluteLayout.
        scrollContainer.addView(al);
		
		int containerHeight=ViewFactory.scaleSubtractFrom(ScreenMetrics.scale, 90, 320, ScreenMetrics.screenHeight,statusBarHeight);
		
		// Passed as the y position of the scroll area, below topOffset.
		int containerX=LayoutUtil.scaleFrom(ScreenMetrics.scale, 36, 320, topOffset);;
		
		addView(scrollContainer,layoutParams=new AbsoluteLayout.LayoutParams(contentWidth,containerHeight,marginLeft,containerX));
		
		
        // The footer is built only when autoplay is off and the banner flag is set; otherwise
        // bannerImage, badgeImage, counterLabel, actionText and actionButton stay null.
        if(!GameState.currentGroup.autoPlay&&GameState.showBanner)
        {
          bannerImage=new ImageView(context);
          bannerImage.setBackgroundResource(2131165290);
          int bannerHeight=50*ScreenMetrics.scale/320;
          layoutParams=new AbsoluteLayout.LayoutParams(ScreenMetrics.scale,bannerHeight,0,LayoutUtil.scaleValue(ScreenMetrics.scale, 50, 320, ScreenMetrics.screenHeight));	
      	  bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
      	  addView(bannerImage,layoutParams);
      	
      	badgeImage=new ImageView(context);
      	
      	// The badge image depends on whether progress has reached 3.
      	if(GameState.currentGroup.progress<3)
      		badgeImage.setBackgroundResource(2131167879);
      	else
      		badgeImage.setBackgroundResource(2131167878);
      	addView(badgeImage,layoutParams=new AbsoluteLayout.LayoutParams(45*ScreenMetrics.scale/320,45*ScreenMetrics.scale/320,15*ScreenMetrics.scale/320,LayoutUtil.scaleValue(ScreenMetrics.scale, 48, 320, ScreenMetrics.screenHeight)));
      	
    	Paint mPaint=new Paint();
        	
    	mPaint.setTextSize(GameStateHelper.textSize);
    	
      	counterLabel=new LabelView(context,4,0,0xFFFFFF);
      	
      	// Shows progress out of 3, for example (2/3).
      	counterLabel.setText(GameStateHelper.getResString(2131624091)+"("+GameState.currentGroup.progress+"/3)");
      	
      	counterLabel.setFontSize(GameStateHelper.subSize);
      	
      	layoutParams=new AbsoluteLayout.LayoutParams(-2,-2,(int)(55*ScreenMetrics.scale/320),LayoutUtil.scaleValue(ScreenMetrics.scale, 38, 320, ScreenMetrics.screenHeight));	
      	
        // battleState 1 moves the counter from 55 to 70 design units from the left.
        if(GameState.battleState==1)
          	layoutParams=new AbsoluteLayout.LayoutParams(-2,-2,(int)(70*ScreenMetrics.scale/320),LayoutUtil.scaleValue(ScreenMetrics.scale, 38, 320, ScreenMetrics.screenHeight));

    	addView(counterLabel,layoutParams);
    	
    	actionButton=new LinearLayout(context);
    	
    	// Below progress 3 the button gets another background and is disabled, so its click
    	// listener does not fire.
    	if(GameState.currentGroup.progress<3)
    	{
    		actionButton.setBackgroundResource(2131165612);
    		actionButton.setEnabled(false);
    	}
    	else
    	{	
    		actionButton.setBackgroundResource(2131165610);
    	}	
    	addView(actionButton,layoutParams=new AbsoluteLayout.LayoutParams(50*ScreenMetrics.scale/320,(int)(35*ScreenMetrics.scale/320),243*ScreenMetrics.scale/320,LayoutUtil.scaleValue(ScreenMetrics.scale, 42, 320, ScreenMetrics.screenHeight)));
    	
    	actionText=new TextView(context);
    	actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,GameStateHelper.bodySize);
		actionText.setText(GameStateHelper.getResString(2131624706));
		
		// battleState 2 switches the action text to the smaller size.
		if(GameState.battleState==2)
			actionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,GameStateHelper.smallSize);
		
		actionText.setTextColor(ScreenMetrics.toArgb32(0xFFFFFF));
		actionText.setGravity(Gravity.CENTER);
		
		actionText.setTypeface(Typeface.SANS_SERIF);
		
		actionButton.addView(actionText,layoutParams);
    	
		actionButton.setOnClickListener(new ActionClickListener18(this,1));
      }
        
	}
	
	/**
	 * Returns the hour of day, 0 to 23, for a millisecond time, formatted in the default time zone
	 * and parsed into a byte.
	 */
	public static byte hourOf(long time)
	{
		return Byte.parseByte(new SimpleDateFormat("HH").format(new Date(time)));
	}
	
	/**
	 * All views are built in the constructor, so these hooks have nothing to do and the schedule
	 * stays as it was computed at construction.
	 */
	@Override
	public final void prepare()
	{
		
	}
	
	@Override
	public final void refresh()
	{
		
		
	}
	
	@Override
	public final void onResult(RegionLayout target,int arg)
	{
		
	}
	
	@Override
	public final void drawContent(Canvas canvas,Paint paint)
	{
		
	}
	
}
