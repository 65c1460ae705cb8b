/*
 * Builds modal list and message dialogs as children of a full-screen absolute layout, with every
 * size scaled from a 320-pixel-wide design (value*screenWidth/320). Each of the four constructors
 * builds its own layout, but each starts with the base call and a dimming backdrop from
 * initBackground. Three of them put the rows from addRows into a LinearLayout with id 10001 inside
 * scrollView, which is the structure getRowView and getItemText search. The fourth builds one
 * button per entry with addButtons. Listener objects get this table, and callers read the outcome
 * through selectedIndex with getSelectedItem, getSelectedValue and getSelectedText, plus the tag,
 * items, values and extra data set beforehand.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;
import com.perception.soc.en.R;

import caltetec.android.aniObject.GameSprite;
import caltetec.android.main.Common;
import caltetec.android.main.ViewDraw;

public class TableView extends MMO2LayOut{
	
	/**
	 * Copied from ViewDraw once, when the class is first initialised, so a later change to
	 * ViewDraw's size is not seen here. The halves use a shift: a width of 480 gives 240.
	 */
	public static short screenWidth=ViewDraw.screenWidth,screenHeight=ViewDraw.screenHeight,halfScreenWidth=(short)(screenWidth>>1),halfScreenHeight=(short)(screenHeight>>1);
	
	/**
	 * Design widths are scaled with integer maths, multiplying before dividing. For a 640-pixel
	 * screen panelWidth is 640*294/320 = 588 and itemSpacing is 70.
	 */
	final public static int panelWidth = ViewDraw.screenWidth*294/320;
	final public static int rowTextSize = Common.TEXT_SIZE_PANEL;
	final public static int itemSpacing = ViewDraw.screenWidth*35/320;
	public static int marginLeft = ViewDraw.screenWidth*16/320;
	public static int maxListHeight = ViewDraw.screenWidth*280/320;
	public final static int buttonWidth = ViewDraw.screenWidth*39/320;
	public final static int smallGap = ViewDraw.screenWidth*4/320;
	final public static int  buttonHeight = ViewDraw.screenWidth*29/320;
	final public static int  contentWidth = ViewDraw.screenWidth*224/320;
	final public static int  titleSize = Common.TEXT_SIZE_PANEL_BOLD;
	/**
	 * Static, so all instances share it. Each constructor except the two-argument one overwrites
	 * it, which leaves it holding the id of the last table built that way.
	 */
	public static int tableId=-1;
	
	Paint paint;
	TextView titleView;
	
	public int itemCount=0;
	int rowOffset=0;
	boolean hasExtraFlag=false;
	/**
	 * Three quarters of the screen width: 240 + 120 = 360 for a 480-wide screen.
	 */
	int defaultOffset = halfScreenWidth+(screenWidth>>2);
	ScrollView scrollView;
	private AbsoluteLayout.LayoutParams layoutParams=null;
	/**
	 * Stays -1 until a selection is stored. The getters below use it as an index into items2,
	 * values and itemTexts.
	 */
	int selectedIndex = -1;
	Object tagObject;
	ImageView backgroundView;
	/**
	 * Per-instance scaled sizes. rowHeight (41 on a 320 screen) is the close-button row height in
	 * the first list constructor.
	 */
	final int paddingSmall=ViewDraw.screenWidth*6/320,rowHeight=ViewDraw.screenWidth*41/320,padding=ViewDraw.screenWidth*5/320;
	final int margin=ViewDraw.screenWidth*6/320;
	final int titleHeight=ViewDraw.screenWidth*34/320;
	final int buttonBgHeight=ViewDraw.screenWidth*38/320;
	/**
	 * Set only by lockTouch. Once it is set, dispatchTouchEvent drops move events.
	 */
	private boolean touchLocked=false;
	int[] iconIds;
	/**
	 * contentHeight is computed only by the constructor that takes hasExit before titleText; every
	 * other constructor leaves it at 0.
	 */
	int totalHeight=0,contentHeight;
	public Object[] items2=null;
	public int[] values;
	StateListDrawable stateBackground;
	String []itemTexts;
	boolean[] itemEnabled;
	Button_MMO2 closeButton;
	
	/**
	 * Only runs the base constructor and sets no items, so getRowView and getItemText return null
	 * and the static tableId is not changed.
	 */
	public TableView(Context context,short tableId){
		super(context, tableId);
	}
	
    /**
     * Builds a centred list dialog with an optional bottom close button. itemTexts and iconIds
     * must be non-null, and iconIds must have at least itemTexts.length entries. A non-null
     * itemEnabled2 must be just as long. The x and y arguments are not read.
     */
    public TableView(Context context, short tableId,int x, int y, String[] itemTexts,int []iconIds, String titleText, boolean []itemEnabled2,GameSprite mapItemImageObject, boolean hasClose){
    	super(context, tableId);
    	TableView.tableId=tableId;
    	int chWidth;
    	this.setId(88888);
		this.iconIds=iconIds;
	
		itemCount=itemTexts.length;
		this.itemTexts=itemTexts;
		this.itemEnabled=itemEnabled2;
		// A null enable array means every row is clickable: a fresh array is filled with true, one
		// entry per text.
		if(itemEnabled==null){
			itemEnabled=new boolean[this.itemTexts.length];
			for(int i=0;i<this.itemTexts.length;i++)
				itemEnabled[i]=true;
		}
		
		int panelHeight=0;
		paint=new Paint();
		paint.setTextSize(Common.TEXT_SIZE_TITLE);
		for(int i=0; i<itemCount; i++){
			// Tags between < and > are removed so only visible characters are measured. The width
			// is taken at the title text size.
			chWidth = ViewDraw.getTextWidth(Common.removeBetween(this.itemTexts[i], "<", ">"), paint);
			
			// rows with an icon have less room for text
			int iconWidth=contentWidth;
			// Worked at a 320 screen with rowTextSize 20: a 448-pixel text gives 448*20/224 = 40
			// without an icon. With an icon it gives 8960/204 = 43. itemSpacing (35) is added to
			// either.
			if(this.iconIds[i]!=0)	iconWidth-=ViewDraw.screenWidth*20/320;
			panelHeight += (chWidth*rowTextSize)/iconWidth+itemSpacing;
		}
		if(hasClose){
			panelHeight += itemSpacing;
		}
		// Adds 4 scaled pixels per row, so 5 rows on a 320 screen add 20.
		panelHeight+=itemCount*4*ViewDraw.screenWidth/320;
		
		// The clamp comes before bh is added, so the estimate tops out at maxListHeight plus bh:
		// 280 + 49 = 329 on a 320 screen. Past that, rows scroll.
		if(panelHeight>maxListHeight){
			panelHeight = maxListHeight;
		}
		int bh = ViewDraw.screenWidth*49/320;
		panelHeight+=bh;
		initBackground(context);
		stateBackground = new StateListDrawable();
		
		//bg layout
        int left=ViewDraw.centerX-(MessageView.dialogWidth)/2,top=ViewDraw.centerY-panelHeight/2;
        // left centres MessageView.dialogWidth on centerX, and top centres the estimated
        // panelHeight on centerY. top1 is read only to place the sprite icon.
        int top1=top+MessageView.topMargin;
        int width=ViewDraw.screenWidth-ViewDraw.screenWidth*26/320;
        // The backdrop spans the screen width less 26 scaled pixels, and the screen height less
        // two title heights.
        int height=ViewDraw.screenHeight-titleHeight*2;
        Common.printDebug();
        LinearLayout bgLayout = new LinearLayout(context);
		bgLayout.setBackgroundResource(R.drawable.bg_daily_1);
		bgLayout.setOrientation(LinearLayout.VERTICAL);
		// The background's y does not come from the estimate. It is centerY/2 minus three title
		// heights, so centerY 240 with titleHeight 34 gives 120 - 102 = 18.
		layoutParams = new AbsoluteLayout.LayoutParams(width, height, left, ViewDraw.centerY/2-titleHeight*3);
		addView(bgLayout, layoutParams);
		
		//title
		paint.setTextSize(Common.TEXT_SIZE_TITLE);
		// A null title becomes an empty string so the measurements below always have text.
		titleView=new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_PANEL_BOLD);
		titleView.setSingleLine(true);
		titleView.setTextColor(ViewDraw.getColor(0x291408));
		String selectedText;
		if(titleText==null)
			selectedText="";
		else
			selectedText=titleText;
		// Measured with the TEXT_SIZE_TITLE paint, while the view draws at TEXT_SIZE_PANEL_BOLD.
		// The centring offset comes from this measurement.
		int selectedTextW=ViewDraw.getTextWidth(selectedText, paint);
		int selectedTextH=ViewDraw.getTextHeight(selectedText, paint);
		// The title is bolded twice: the <b> tag parsed by Html.fromHtml, and fake-bold on the
		// view's own TextPaint.
		selectedText="<b>"+selectedText+"</b>";
		final TextPaint textPaint=titleView.getPaint();
		textPaint.setFakeBoldText(true);
		titleView.setText(Html.fromHtml(selectedText));
		// x centres the measured width on centerX. y is centerY - (panelHeight - textHeight)/2.
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.centerX-selectedTextW/2, ViewDraw.centerY-(panelHeight-selectedTextH)/2);
		addView(titleView, layoutParams);
		
		if(mapItemImageObject!=null){
			ImageView iconView=new ImageView(context);
			// A null bitmap means no icon view is added, and left and top stay as they are.
			Bitmap bitmap=ViewDraw.getSpriteBitmap(mapItemImageObject);
			if(bitmap!=null){
				iconView.setImageBitmap(bitmap);
				int iconWidth=bitmap.getWidth()*ViewDraw.screenWidth/320,iconHeight=bitmap.getHeight()*ViewDraw.screenWidth/320;
				// Large icons shrink to 80 percent. The divide comes first, so 130 becomes 13*8 =
				// 104 and 129 becomes 12*8 = 96.
				if(iconWidth>100||iconHeight>100){
					iconWidth=iconWidth/10*8;
					iconHeight=iconHeight/10*8;
				}
				left=left+ViewDraw.screenWidth*16/320;
				// Offsets use the unscaled bitmap height, while the view size uses the scaled one.
				top=top1-ViewDraw.screenWidth*10/320-bitmap.getHeight();
				layoutParams = new AbsoluteLayout.LayoutParams(iconWidth,iconHeight, left, top);
				addView(iconView, layoutParams);
			}
		}
		
		scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		
		
		LinearLayout dialogView = new LinearLayout(context);
		dialogView.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params;
		dialogView.setId(10001);
		// addRows returns only the summed row heights (36 scaled each). The 5-pixel top margins of
		// the rows are not counted.
		int listHeight=addRows(context,dialogView);
		if(hasClose){
			//set bg
			closeButton = new Button_MMO2(context);
			// The pressed state is added before the plain enabled state, because StateListDrawable
			// uses the first state set that matches. In the other order the pressed image would
			// never show.
			stateBackground.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			stateBackground.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			closeButton.setBackgroundDrawable(stateBackground);
			closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_PANEL);
			closeButton.setText(Common.getString(R.string.CLOSE));
			closeButton.setOnClickListener(new TableCloseClickListener(this));
			
			//set layout
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, rowHeight);
			// The left and right margins match those addRows gives each row, so the close button
			// lines up with the rows.
			params.setMargins(ViewDraw.screenWidth*12/320, ViewDraw.screenWidth*5/320, ViewDraw.screenWidth*10/320, 0);
			dialogView.addView(closeButton, params);
			listHeight+=rowHeight;
		}
		int h=listHeight;
		// The visible list is capped at half the screen height, and anything taller scrolls. At a
		// 480 screen, 8 rows (288) plus a close row give 329, which is capped to 240.
		if(h>halfScreenHeight){
			h=halfScreenHeight;
		}
		scrollView.addView(dialogView);
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h);
		params.setMargins(0, 0, 0, ViewDraw.screenWidth*10/320);
		bgLayout.addView(scrollView,params);
    }
    
    /**
     * Builds a list dialog whose background is pushed down when there are few rows, with an
     * optional close button at the top right. Its array preconditions are the same as the other
     * list constructor's. The row-height estimate it computes is clamped but not read afterwards.
     */
    public TableView(Context context, short tableId,int x, int y, String[] texts,int []iconIds, boolean hasExit,String titleText, boolean []itemEnabled,GameSprite mapItemImageObject){
    	super(context, tableId);
    	TableView.tableId=tableId;
    	
    	int otherWidth;
    	this.setId(88888);
		this.iconIds=iconIds;
	
		itemCount=texts.length;
		itemTexts=texts;
		this.itemEnabled=itemEnabled;
		if(this.itemEnabled==null){
			this.itemEnabled=new boolean[itemTexts.length];
			for(int i=0;i<itemTexts.length;i++)
				this.itemEnabled[i]=true;
		}
		
		int panelHeight=0;
		paint=new Paint();
		paint.setTextSize(Common.TEXT_SIZE_TITLE);
		int rowH=ViewDraw.screenWidth*41/320;
		for(int i=0; i<itemCount; i++){
			otherWidth = ViewDraw.getTextWidth(Common.removeBetween(itemTexts[i], "<", ">"), paint);
			
			// rows with an icon have less room for text
			int iconWidth=contentWidth;
			if(this.iconIds[i]!=0)	iconWidth-=ViewDraw.screenWidth*20/320;
			panelHeight += (otherWidth*rowTextSize)/iconWidth+itemSpacing;
		}
		panelHeight+=itemCount*4;
		
		// short lists move the dialog down by the missing rows
		int topMargin;
		// On a 320 screen (rowH 41): 1 row gives 4*41 = 164, 2 rows give 123, 3 rows give 82, and
		// 4 or more give 0.
		if(itemCount<4){
			topMargin=(5-itemCount)*rowH;
		}else{
			topMargin=0;
		}
		if(panelHeight>maxListHeight){
			panelHeight = maxListHeight;
		}
		initBackground(context);
		stateBackground = new StateListDrawable();
		
		//bg layout
		int left=ViewDraw.centerX-(MessageView.dialogWidth)/2;
		// The background is sized and placed from topMargin. With halfScreenHeight 240 and
		// topMargin 123 it is 117 high and starts 123 below centerY/2.
		int width=ViewDraw.screenWidth-ViewDraw.screenWidth*26/320;
		Common.printDebug();
		LinearLayout bgLayout = new LinearLayout(context);
		bgLayout.setBackgroundResource(R.drawable.bg_daily_1);
		bgLayout.setOrientation(LinearLayout.VERTICAL);
		int height=halfScreenHeight-topMargin;
		int top=ViewDraw.centerY/2+topMargin;
		layoutParams = new AbsoluteLayout.LayoutParams(width, height, left, top);
		addView(bgLayout, layoutParams);
		
		//title
		paint.setTextSize(Common.TEXT_SIZE_TITLE);
		titleView=new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_PANEL_BOLD);
		titleView.setSingleLine(true);
		titleView.setTextColor(ViewDraw.getColor(0x291408));
		String selectedText;
		if(titleText==null)
			selectedText="";
		else
			selectedText=titleText;
		int selectedTextW=ViewDraw.getTextWidth(selectedText, paint);
		int selectedTextH=ViewDraw.getTextHeight(selectedText, paint);
		selectedText="<b>"+selectedText+"</b>";
		final TextPaint textPaint=titleView.getPaint();
		textPaint.setFakeBoldText(true);
		titleView.setText(Html.fromHtml(selectedText));
		// The title sits just below the background's top edge: half the text height below
		// centerY/2 + topMargin.
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.centerX-selectedTextW/2, selectedTextH/2+ViewDraw.centerY/2+topMargin);
		addView(titleView, layoutParams);
		
		if(mapItemImageObject!=null){
			ImageView iconView=new ImageView(context);
			Bitmap bitmap=ViewDraw.getSpriteBitmap(mapItemImageObject);
			if(bitmap!=null){
				iconView.setImageBitmap(bitmap);
				int iconWidth=bitmap.getWidth()*ViewDraw.screenWidth/320,iconHeight=bitmap.getHeight()*ViewDraw.screenWidth/320;
				// This variant does not shrink the icon. It is centred vertically on the
				// background's top edge using half the unscaled bitmap height.
				layoutParams = new AbsoluteLayout.LayoutParams(iconWidth,iconHeight, left+ViewDraw.screenWidth*16/320, ViewDraw.centerY/2+topMargin-bitmap.getHeight()/2);
				addView(iconView, layoutParams);
			}
		}
		
		//右关闭按钮
		if(hasExit){
			// Placed 250 scaled pixels right of the dialog's left edge and 9 below the background
			// top. Its size is 35 by 29 scaled.
			closeButton = new Button_MMO2(context);
			stateBackground.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_8));
			stateBackground.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_7));
			closeButton.setBackgroundDrawable(stateBackground);
			closeButton.setOnClickListener(new TableListCloseClickListener(this));
			
			//set layout
			layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*35/320, ViewDraw.screenWidth*29/320, ViewDraw.centerX-(MessageView.dialogWidth)/2+ViewDraw.screenWidth*250/320, ViewDraw.centerY/2+topMargin+ViewDraw.screenWidth*9/320);
			addView(closeButton,layoutParams);
		}
		
		scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		
		LinearLayout dialogView = new LinearLayout(context);
		dialogView.setOrientation(LinearLayout.VERTICAL);
		dialogView.setId(10001);
		// The rows' summed height also becomes the starting value of getContentHeight.
		contentHeight=addRows(context,dialogView);
		int listHeight=contentHeight;
		// The threshold is (topMargin - 5)*4. With 2 rows on a 320 screen: 72 ≤ 472, so
		// contentHeight becomes 72 + 10 = 82. With 4 or more rows the threshold is -20, so any
		// non-empty list becomes 80 percent of half the screen height (192 at 480 high). An empty
		// list with 0 rows gets contentHeight 0.
		topMargin-=5;
		if(listHeight>topMargin*4){
			contentHeight=halfScreenHeight/10*8;
		}else{
			contentHeight+=itemCount*5*ViewDraw.screenWidth/320;
		}
		scrollView.addView(dialogView);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, contentHeight);
		// The 30-pixel scaled margins sit outside contentHeight. The background's height has to
		// leave room for them.
		params.setMargins(0, ViewDraw.screenWidth*30/320, 0, ViewDraw.screenWidth*30/320);
		bgLayout.addView(scrollView,params);
    }
    
    /**
     * Adds one clickable row per entry to dialogView and returns their summed height, 36 scaled
     * pixels each. Row views get ids 0 to itemCount-1, which getRowView looks up inside
     * dialogView. It needs itemEnabled and iconIds to have at least itemCount entries, and paint
     * to be set already.
     */
    private int addRows(Context context,LinearLayout dialogView){
    	LinearLayout.LayoutParams params;
		// Reset on every call, so the field and the return value hold only this call's rows.
		totalHeight=0;
		int rowH=ViewDraw.screenWidth*36/320;
		String text;
		for(int i=0; i<itemCount; i++){
			ViewDraw.getTextWidth(Common.removeBetween(itemTexts[i], "<", ">"), paint);
			//bg
			LinearLayout rowLayout = new LinearLayout(context);
			rowLayout.setId(i);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			// Each row gets its own StateListDrawable. A single drawable shared between rows would
			// also share its pressed state.
			StateListDrawable rowBackground = new StateListDrawable();
			rowBackground.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_2));
			rowBackground.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.button_daily_1));
			rowLayout.setBackgroundDrawable(rowBackground);
			// A disabled row still appears, with the same background, but gets no click listener.
			if(itemEnabled[i]){
				rowLayout.setOnClickListener(new TableRowClickListener(this));
			}
			
			
			// Rows are a fixed 270 scaled pixels wide, whatever the text length. Long text scrolls
			// as a marquee.
			params = new LinearLayout.LayoutParams(ViewDraw.screenWidth*270/320, rowH);
			params.setMargins(ViewDraw.screenWidth*12/320, ViewDraw.screenWidth*5/320, ViewDraw.screenWidth*10/320, 0);
			dialogView.addView(rowLayout, params);
			
			// A null text still produces an empty row and still adds its height.
			if(itemTexts[i] != null){
				ScrollForeverTextView label = new ScrollForeverTextView(context);
				text=Common.formatText(itemTexts[i]);
				
				label.setText(Html.fromHtml(text));
				label.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_PANEL);
				label.setTextColor(0xff000000);
				// Android runs a marquee only on a focused or selected single-line view, so
				// focusable, single line and MARQUEE are set together. The repeat limit of -1
				// repeats it without end.
				label.setFocusable(true);
				label.setSingleLine(true);
				label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				label.setMarqueeRepeatLimit(-1);
				label.setGravity(Gravity.CENTER);
				label.setPadding(ViewDraw.screenWidth*20/320, 0, ViewDraw.screenWidth*20/320, 0);
				// Only positive ids are taken as drawable resources. A 0 leaves the row with text
				// only.
				if(iconIds[i]>0)
					label.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0,0);
				rowLayout.addView(label,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			}
			totalHeight+=rowH;
		}
		return totalHeight;
	}
    
    /**
     * Builds the list-with-title variant with no icons, because a new int array is all zeros and
     * addRows skips ids that are not above 0. It passes -1 for the position and no sprite.
     */
    public static TableView create(Context context,short tableId,String[] strings,boolean hasExit,String titleText,boolean[] enabled){
    	int[] iconIds=new int[strings.length];
    	return new TableView(context, tableId,-1,-1, strings,iconIds, hasExit, titleText, enabled,null);
    }
    
    /**
     * Builds a taller dialog with a scrolling message above a fixed-height row list. The row
     * estimate here is used only to place the close button's y. Its array preconditions are the
     * same as the other list constructors'.
     */
    public TableView(Context context, short tableId,String dialogText,int x, int y, String[] texts, int []iconIds,boolean hasExit,String titleText, boolean []itemEnabled, GameSprite mapItemImageObject) {
    	super(context, tableId);
    	TableView.tableId=tableId;
    	this.setId(88888);
    	int paddingLR=ViewDraw.screenWidth*6/320,paddingTB=ViewDraw.screenWidth*7/320;
    	int myTitleHeight=titleHeight;
		int otherWidth;
		this.iconIds=iconIds;
	
		itemCount=texts.length;
		itemTexts=texts;
		this.itemEnabled=itemEnabled;
		if(this.itemEnabled==null){
			this.itemEnabled=new boolean[itemTexts.length];
			for(int i=0;i<itemTexts.length;i++)
				this.itemEnabled[i]=true;
		}
		
		int panelHeight=0;
		paint=new Paint();
		paint.setTextSize(rowTextSize);
		for(int i=0; i<itemCount; i++){
			otherWidth = ViewDraw.getTextWidth(Common.removeBetween(itemTexts[i], "<", ">"), paint);
			
			// rows with an icon have less room for text
			int iconWidth=contentWidth;
			if(this.iconIds[i]!=0)	iconWidth-=ViewDraw.screenWidth*20/320;
			panelHeight += (otherWidth*rowTextSize)/iconWidth+itemSpacing;
		}
		
		panelHeight+=itemCount*4*ViewDraw.screenWidth/320;
		
		if(panelHeight>maxListHeight){
			panelHeight = maxListHeight;
		}
		int bh = ViewDraw.screenWidth*49/320;
		panelHeight+=bh;
		// Each row is 36 high plus a 5-pixel top margin, so 41 scaled per row, and the list shows
		// 3.6 rows. On a 320 screen that is 41*3.6 = 147.6, cast down to 147.
		int listHeight=(int)(ViewDraw.screenWidth*41/320*3.6);
		initBackground(context);
		//set bg
		stateBackground = new StateListDrawable();
		
		//bg layout
        int left=ViewDraw.centerX-(MessageView.dialogWidth)/2;
        int width=ViewDraw.screenWidth-ViewDraw.screenWidth*26/320;
        // The background is fixed at 55 scaled pixels from the top and is screenHeight minus 100
        // scaled high. The estimate above does not affect it.
        int height=ViewDraw.screenHeight-ViewDraw.screenWidth*100/320;
        Common.printDebug();
        LinearLayout bgLayout = new LinearLayout(context);
		bgLayout.setBackgroundResource(R.drawable.bg_daily_1);
		bgLayout.setOrientation(LinearLayout.VERTICAL);
		int top=ViewDraw.screenWidth*55/320;
		layoutParams = new AbsoluteLayout.LayoutParams(width, height, left, top);
		addView(bgLayout, layoutParams);
		
		ImageView imageView=new ImageView(context);
		imageView.setBackgroundResource(R.drawable.money_banner_top);
		// The banner is inset by two paddings on each side (24 scaled in total) and sits at y 86.
		// The title at y 92 sits on top of it, because it is added later.
		layoutParams = new AbsoluteLayout.LayoutParams(width-paddingLR*4, ViewDraw.screenWidth*34/320, left+paddingLR*2, ViewDraw.screenWidth*86/320);
		addView(imageView, layoutParams);
		
		//title
		paint.setTextSize(Common.TEXT_SIZE_TITLE);
		titleView=new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.TEXT_SIZE_PANEL_BOLD);
		titleView.setSingleLine(true);
		titleView.setTextColor(ViewDraw.getColor(0x291408));
		String selectedText;
		if(titleText==null)
			selectedText="";
		else
			selectedText=titleText;
		int selectedTextW=ViewDraw.getTextWidth(selectedText, paint);
		ViewDraw.getTextHeight(selectedText, paint);
		selectedText="<b>"+selectedText+"</b>";
		final TextPaint textPaint=titleView.getPaint();
		textPaint.setFakeBoldText(true);
		titleView.setText(Html.fromHtml(selectedText));
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,ViewDraw.centerX-selectedTextW/2, ViewDraw.screenWidth*92/320);
		addView(titleView, layoutParams);
		
		if(mapItemImageObject!=null){
			ImageView iconView=new ImageView(context);
			Bitmap bitmap=ViewDraw.getSpriteBitmap(mapItemImageObject);
			if(bitmap!=null){
				iconView.setImageBitmap(bitmap);
				int iconWidth=bitmap.getWidth()*ViewDraw.screenWidth/320,iconHeight=bitmap.getHeight()*ViewDraw.screenWidth/320;
				// This variant shrinks large icons to 80 percent in the same way as the first
				// constructor.
				if(iconWidth>100||iconHeight>100){
					iconWidth=iconWidth/10*8;
					iconHeight=iconHeight/10*8;
				}
				left=left+ViewDraw.screenWidth*26/320;
				// The icon's y is centerY/2 minus three title heights, measured from the screen
				// top and not from the background.
				top=ViewDraw.centerY/2-myTitleHeight*3;
				layoutParams = new AbsoluteLayout.LayoutParams(iconWidth,iconHeight, left, top);
				addView(iconView, layoutParams);
			}
		}
		
		//右关闭按钮
		if(hasExit){
			closeButton = new Button_MMO2(context);
			stateBackground.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_8));
			stateBackground.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.but_del_7));
			closeButton.setBackgroundDrawable(stateBackground);
			closeButton.setOnClickListener(new TableMessageCloseClickListener(this));
			
			//set layout
			layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*35/320, ViewDraw.screenWidth*29/320, ViewDraw.centerX-(MessageView.dialogWidth)/2+ViewDraw.screenWidth*250/320, ViewDraw.centerY-(panelHeight-ViewDraw.screenWidth*29/320)/2-ViewDraw.screenWidth*10/320);
			// The close button's y is centred against the estimated panel height and then raised
			// 10 scaled pixels.
			addView(closeButton,layoutParams);
		}
        ScrollView messageScrollView = new ScrollView(context);
        messageScrollView.setHorizontalScrollBarEnabled(false);
		messageScrollView.setVerticalScrollBarEnabled(false);
		messageScrollView.setBackgroundResource(R.drawable.money_banner);
		paint.setTextSize(Common.TEXT_SIZE_TITLE);
		ViewDraw.getTextWidth(TextView_MMO2.stripColorTags(dialogText), paint);
		Common.split(dialogText, "\n");
		// Colour tags in the message are turned into markup before setMarkupText.
		String contentText=TextView_MMO2.translateColorTags(dialogText);
		TextView_MMO2 contentView = new TextView_MMO2(context);
		contentView.setMarkupText(contentText);
		contentView.setTextColor(0xff000000);
		contentView.setTextSize(Common.TEXT_SIZE_PANEL);
		contentView.getLineHeight();
		
		width=ViewDraw.screenWidth-ViewDraw.screenWidth*50/320-ViewDraw.screenWidth*33/320;
		layoutParams = new AbsoluteLayout.LayoutParams(width, AbsoluteLayout.LayoutParams.WRAP_CONTENT, paddingSmall+ paddingLR, paddingTB+paddingSmall);
		messageScrollView.setPadding(ViewDraw.screenWidth*5/320,ViewDraw.screenWidth*34/320,ViewDraw.screenWidth*5/320,ViewDraw.screenWidth*13/320);
		messageScrollView.addView(contentView, layoutParams);
		// The message area gets what is left of the background's height. At 320x480: 480 - 100 -
		// 24 - 147 - 13 = 196.
		height=ViewDraw.screenHeight-ViewDraw.screenWidth*100/320-paddingLR*2*2-listHeight-ViewDraw.screenWidth*13/320;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		params.setMargins(paddingLR*2, ViewDraw.screenWidth*31/320, paddingLR*2, 0);
		bgLayout.addView(messageScrollView, params);
		
		
		scrollView = new ScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(true);
		scrollView.setVerticalScrollBarEnabled(false);
		
		LinearLayout dialogView = new LinearLayout(context);
		dialogView.setOrientation(LinearLayout.VERTICAL);
		dialogView.setId(10001);
		addRows(context,dialogView);
		scrollView.addView(dialogView);
		// The list has the fixed 3.6-row height, and further rows scroll.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, listHeight);
		bgLayout.addView(scrollView,params);
		
		ImageView peripheralView=new ImageView(context);
		peripheralView.setBackgroundResource(R.drawable.wp3);
    }
    
    /**
     * Builds a framed message dialog from five stacked strips, with one button per entry and a
     * close icon. Texts must be non-null and contain no null entry, because each is compared with
     * the EXIT string. No scrollView is built, so getRowView and getItemText return null and
     * updateOnUiThread does nothing for this variant.
     */
    public TableView(Context context, short tableId, String dialogText, String titleText, String[] texts, boolean[] itemEnabled, GameSprite mapItemImageObject, int[] iconIds) {
    	super(context, tableId);
    	TableView.tableId=tableId;
    	Common.printDebug();
    	this.setId(88888);
    	if(titleText==null)
    		titleText="";
    	initBackground(context);
		this.iconIds=iconIds;
		itemCount=texts.length;
		itemTexts=texts;
		this.itemEnabled=itemEnabled;
		if(this.itemEnabled==null){
			this.itemEnabled=new boolean[itemTexts.length];
			for(int i=0;i<itemTexts.length;i++)
				this.itemEnabled[i]=true;
		}
		
		// the exit entry gets no button of its own
		boolean hasExitItem=false;
		// The loop bound is itemCount, which shrinks as EXIT entries are found, and addButtons
		// later uses entries 0 to itemCount-1. For [A, EXIT], itemCount drops to 1, so only A
		// becomes a button and the close icon handles exit.
		for(int i=0; i<itemCount; i++){
			String text=itemTexts[i];
			if(text.equals(Common.getString(R.string.EXIT))){
				itemCount--;
				hasExitItem=true;
			}
		}
		// buttonCount is the count after EXIT entries are removed. It is handed to the exit
		// listener below.
		int buttonCount=itemCount;
		int btnBgHeight=0;
		// On a 320 screen, 1 button gives 43, 2 give 86, and 3 or more give a fixed 114, so more
		// than 3 buttons scroll.
		switch(itemCount){
			case 0:
				break;
			case 1:
				btnBgHeight=buttonBgHeight+ViewDraw.screenWidth*5/320;
				break;
			case 2:
				btnBgHeight=(buttonBgHeight+ViewDraw.screenWidth*5/320)*2;
				break;
			default:
				btnBgHeight=buttonBgHeight*3;
				break;
		}
		Common.printDebug();
		int dialogWidth=ViewDraw.screenWidth*280/320;
		// The strips are top 34, content 292 minus the button area, middle 11, button area, and
		// bottom 6. These always total 343 scaled pixels inside the 348-high container.
		int dialogHeight=ViewDraw.screenWidth*348/320;
		
		//bg layout
		LinearLayout dialogLayout = new LinearLayout(context);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		// Centred on screen: (320 - 280)/2 = 20 from the left on a 320 screen.
		layoutParams = new AbsoluteLayout.LayoutParams(dialogWidth, dialogHeight, (ViewDraw.screenWidth-dialogWidth)/2, (ViewDraw.screenHeight-dialogHeight)/2);
		addView(dialogLayout, layoutParams);
		
		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setBackgroundResource(R.drawable.ipad_bg_20);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth, ViewDraw.screenWidth*34/320);
		params.setMargins(0, 0, 0, 0);
		dialogLayout.addView(topLayout, params);
		
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setBackgroundResource(R.drawable.ipad_bg_21);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(dialogWidth, ViewDraw.screenWidth*292/320-btnBgHeight);
		params1.setMargins(0, 0, 0, 0);
		dialogLayout.addView(contentLayout, params1);
		
		LinearLayout middleLayout = new LinearLayout(context);
		middleLayout.setBackgroundResource(R.drawable.ipad_bg_22);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(dialogWidth, ViewDraw.screenWidth*11/320);
		params2.setMargins(0, 0, 0, 0);
		dialogLayout.addView(middleLayout, params2);
		
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setBackgroundResource(R.drawable.ipad_bg_23);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(dialogWidth, btnBgHeight);
		params3.setMargins(0, 0, 0, 0);
		dialogLayout.addView(buttonLayout, params3);
		
		LinearLayout bottomLayout = new LinearLayout(context);
		bottomLayout.setBackgroundResource(R.drawable.ipad_bg_24);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(dialogWidth, ViewDraw.screenWidth*6/320);
		params4.setMargins(0, 0, 0, 0);
		dialogLayout.addView(bottomLayout, params4);
		
		//title
		BorderTextView titleBorderView = new BorderTextView(context, 3, 0, 0xffff00);
		titleBorderView.setBorderText(titleText);
		titleBorderView.setBorderTextSize(Common.TEXT_SIZE_TITLE);
		Paint titlePaint = new Paint();
		titlePaint.setTextSize(Common.TEXT_SIZE_TITLE);
		int titleTextW=ViewDraw.getTextWidth(titleText, titlePaint);
		int titleTextH=ViewDraw.getTextHeight(titleText, titlePaint);
		Common.printDebug();
		// The title is centred on centerX and then shifted 30 scaled pixels right, clear of the
		// icon box at the top left.
		layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, ViewDraw.centerX-titleTextW/2+ViewDraw.screenWidth*30/320, (titleTextH+(ViewDraw.screenHeight-dialogHeight))/2+ViewDraw.screenWidth*45/320);
		addView(titleBorderView, layoutParams);
		
		//message
		ScrollView messageScrollView = new ScrollView(context);
		messageScrollView.setHorizontalScrollBarEnabled(false);
		messageScrollView.setVerticalScrollBarEnabled(false);
		messageScrollView.setBackgroundResource(R.drawable.bg_231);
		// The message height is the content strip less 10 scaled. With 2 buttons on a 320 screen:
		// 282 - 86 - 10 = 186.
		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ViewDraw.screenWidth*282/320-btnBgHeight-ViewDraw.screenWidth*10/320);
		params5.setMargins(ViewDraw.screenWidth*10/320, 0, ViewDraw.screenWidth*10/320, 0);
		LinearLayout messageLayout = new LinearLayout(context);
		messageLayout.setOrientation(LinearLayout.VERTICAL);
		messageScrollView.addView(messageLayout);
		TextView messageView = new TextView(context);
		messageView.setTextColor(-1);
		messageView.setText(dialogText);
		messageView.setTextSize(Common.TEXT_SIZE_CONTENT);
		messageLayout.addView(messageView);
		contentLayout.addView(messageScrollView, params5);
		
		if(mapItemImageObject!=null){
			ImageView iconView=new ImageView(context);
			// Unlike the other variants, this one uses the sprite's icon bitmap, not its full
			// sprite bitmap.
			Bitmap bitmap=ViewDraw.getSpriteIcon(mapItemImageObject);
			if(bitmap!=null){
				iconView.setImageBitmap(bitmap);
				int iconWidth=bitmap.getWidth()*ViewDraw.screenWidth/320,iconHeight=bitmap.getHeight()*ViewDraw.screenWidth/320;
				int left=(ViewDraw.screenWidth-dialogWidth)/2+ViewDraw.screenWidth*25/320;
				int top=(ViewDraw.screenHeight-dialogHeight)/2-ViewDraw.screenWidth*15/320;
				// centre the icon in an 80x80 box
				int offsetX=(ViewDraw.screenWidth*80/320-iconWidth)/2;
				// A 48-pixel icon on a 320 screen is offset (80 - 48)/2 = 16. An icon wider than
				// the box gets a negative offset and overhangs it.
				int offsetY=(ViewDraw.screenWidth*80/320-iconHeight)/2;
				layoutParams = new AbsoluteLayout.LayoutParams(iconWidth, iconHeight, left+offsetX, top+offsetY);
				addView(iconView, layoutParams);
			}
		}
		
		//close icon
		ImageView closeView=new ImageView(context);
		// The pressed state goes first, so the pressed image can win over the plain enabled one.
		StateListDrawable closeBackground = new StateListDrawable();
		closeBackground.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_icon_bg_26_2));
		closeBackground.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.ipad_icon_bg_26_1));
		closeView.setBackgroundDrawable(closeBackground);
		// When an EXIT entry was removed, the close icon gets an exit listener with the remaining
		// button count. Otherwise it gets a plain close listener.
		if(hasExitItem){
			closeView.setOnClickListener(new TableExitClickListener(this, buttonCount));
		}else{
			closeView.setOnClickListener(new TableCloseIconClickListener(this));
		}
		// x is the dialog's right edge minus the icon width (20 + 280 - 28 = 272 on a 320 screen),
		// and y is the dialog's top edge.
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth*28/320, ViewDraw.screenWidth*28/320, dialogWidth+((ViewDraw.screenWidth-dialogWidth)/2-ViewDraw.screenWidth*28/320), (ViewDraw.screenHeight-dialogHeight)/2);
		addView(closeView, layoutParams);
		
		//buttons
		ScrollView buttonScrollView = new ScrollView(context);
		buttonScrollView.setHorizontalScrollBarEnabled(false);
		buttonScrollView.setVerticalScrollBarEnabled(false);
		LinearLayout dialogView = new LinearLayout(context);
		dialogView.setOrientation(LinearLayout.VERTICAL);
		// In this variant the id 10001 goes on the message layout, not on the button list.
		messageLayout.setId(10001);
		addButtons(context,dialogView,itemCount);
		buttonScrollView.addView(dialogView);
		buttonLayout.addView(buttonScrollView);
    }
    
    /**
     * Adds count buttons with ids 0 to count-1, each with a centred label and an optional left
     * icon. It reads itemTexts and iconIds by index, so both must have at least count entries.
     */
    private void addButtons(Context context,LinearLayout dialogView,int count){
    	LinearLayout.LayoutParams params;
    	int bgHeight=buttonBgHeight;
    	for(int i=0;i<count;++i){
    		Paint paint1=new Paint();
    		Button_MMO2 textView = new Button_MMO2(context);
    		paint1.setTextSize(Common.TEXT_SIZE_TITLE);
        	String text=Common.formatText(itemTexts[i]);
        	int textWidth=ViewDraw.getTextWidth(text, paint1);
        	int textHeight=ViewDraw.getTextHeight(text, paint1);
        	int width=ViewDraw.screenWidth*276/320;
        	// Centres the measured text in a 276-pixel-wide button. A 100-pixel text on a 320
        	// screen gives left 88.
        	int left=(width-textWidth)/2;
        	// With the 38-pixel height and a 14-pixel text on a 320 screen: (38 + 14)/2 - 2 = 24.
        	int top=(bgHeight+textHeight)/2-ViewDraw.screenWidth*2/320;
    		textView.setLabel(left, top, " "+Html.fromHtml(text), 2,
    				0, 0xffffff, ViewDraw.screenWidth * 16 / 320,true);
			textView.setId(i);
			textView.setOnClickListener(new TableButtonClickListener(this));
			StateListDrawable bg = new StateListDrawable();
			bg.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_2_new));
			bg.addState(ENABLED_STATE_SET, getResources().getDrawable(R.drawable.btn_1_1_new));
			textView.setBackgroundDrawable(bg);
			params = new LinearLayout.LayoutParams(width, bgHeight);
			params.setMargins(ViewDraw.screenWidth*2/320, ViewDraw.screenWidth*5/320, ViewDraw.screenWidth*0/320, 0);
			if(iconIds[i]>0){
				// setCompoundDrawables draws with the bounds set on the drawable, so they are set
				// first. With left 88 on a 320 screen, the icon spans x 61 to 78 and y 2 to 25.
				// The ipad_icon_battle3 icon is widened to end at 88.
				int drawablePaddingLeft=left-ViewDraw.screenWidth*10/320;
				if(R.drawable.ipad_icon_battle3==iconIds[i])
					drawablePaddingLeft=left;
				Drawable drawable=getResources().getDrawable(iconIds[i]);
				drawable.setBounds(new Rect(left-ViewDraw.screenWidth*27/320, ViewDraw.screenWidth*2/320, drawablePaddingLeft, ViewDraw.screenWidth*25/320));
				textView.setCompoundDrawables(drawable, null, null, null);
			}
			dialogView.addView(textView,params);
    	}
    }
	
	/**
	 * Returns -1 until a selection has been stored.
	 */
	public int getSelectedIndex(){
		return this.selectedIndex;
	}

	/**
	 * Can be called from any thread, because the work is posted to MainActivity's UI thread. It
	 * does nothing when no list scroll view was built.
	 */
	public final void updateOnUiThread(int selectedIndex1) {
		if(scrollView != null){
			MainActivity.instance.runOnUiThread(new TableScrollRunnable(this, selectedIndex1));
		}
	}
    
	/**
	 * Adds a screen-sized image at 0,0 with its own click listener. It is called before the other
	 * children are added, so it sits beneath them and catches taps outside them. It overwrites the
	 * shared layoutParams field.
	 */
	public void initBackground(Context context){
		backgroundView = new ImageView(context);
		backgroundView.setImageResource(R.drawable.dialog_bg);
		layoutParams = new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth, ViewDraw.screenHeight, 0, 0);
		backgroundView.setOnClickListener(new TableBackgroundClickListener(this));
		addView(backgroundView, layoutParams);
	}

	/**
	 * All visuals come from child views, so this override paints nothing.
	 */
	@Override
	public void draw(Canvas g, int screenWidth, int screenHeight, Paint p) {
		
	}
	
    public final void setTagObject(Object tagObject) {
		this.tagObject = tagObject;
	}
    
    /**
     * Expected to run parallel to the rows, so that getSelectedItem can index it by the selected
     * row.
     */
    public final void setItems(Object[] items) {
		this.items2 = items;
	}

	/** Values by row, read back with getSelectedValue. */
	public final void setValues(int[] values) {
		this.values = values;
	}

	/** Data the table's caller keeps with it for when its result comes back. */
	public Object[] extraData;

	/**
	 * Replaces any earlier array. The reference is stored as given.
	 */
	public final void setUserData(Object[] data) {
		this.extraData = data;
	}
    
    /**
     * Looks up the layout with id 10001 inside scrollView, then the child whose id equals the row
     * index. It returns null for an id out of range, a table without items or scroll view, or a
     * failed lookup.
     */
    public final View getRowView(int id) {
		View view = null;
		if (this.itemTexts != null && this.scrollView != null) {
			final int count = this.itemTexts.length;
			if (id >= 0 && id < count) {
				View rowsView = scrollView.findViewById(10001);
				
				if (rowsView != null) {
					view = rowsView.findViewById(id);
				}
			}
		}
		return view;
	}

	@Override
	public void release() {

	}
	
	/**
	 * Uses the same bounds and scrollView checks as getRowView, so it returns null for the
	 * two-argument and message-button variants.
	 */
	public final String getItemText(int id) {
		String text = null;
		if (this.itemTexts != null && this.scrollView != null) {
			final int count = this.itemTexts.length;
			if (id >= 0 && id < count) {
				text = this.itemTexts[id];
			}
		}
		return text;
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void onHide() {
	}
	
	/**
	 * Once lockTouch has been called, move events are consumed before children see them, so
	 * scrolling stops while down and up events still reach rows. Nothing in this class clears the
	 * lock.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(this.touchLocked && ev.getAction() == MotionEvent.ACTION_MOVE){
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Has no bounds check. It must be called only after a valid selection, because -1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getSelectedText(){
		return this.itemTexts[selectedIndex];
	}
	
	/**
	 * Non-zero only for tables built by the constructor that takes hasExit before titleText.
	 */
	public final int getContentHeight() {
		return this.contentHeight;
	}
	
	public final void lockTouch(){
		this.touchLocked = true;
	}

	public final Object getTagObject() {
		return tagObject;
	}
	
	/**
	 * Returns null instead of throwing when there are no items or no selection in range.
	 */
	public final Object getSelectedItem(){
		return (this.items2 == null || selectedIndex < 0 || selectedIndex >= this.items2.length) ? null : this.items2[selectedIndex];
	}
	
	/**
	 * Returns 0 when no values are set or the selection is out of range, so 0 cannot be told apart
	 * from a stored 0.
	 */
	public final int getSelectedValue(){
		return (this.values == null || selectedIndex < 0 || selectedIndex >= this.values.length) ? 0 : this.values[selectedIndex];
	}
}
