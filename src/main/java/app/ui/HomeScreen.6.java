package app.ui;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.perception.soc.hk.MainActivity;
import game.GameState;
import game.ItemEntry;
import game.ResUtil;
import game.ScreenConst;
import caltetec.android.view.ScrollForeverTextView;
import util.LayoutUtil;

/**
 * This is a pop-up panel laid out with absolute positions. Each constructor builds a different
 * screen: a quantity-picker dialog, a full-screen overlay, and an animated dog scene.
 */
public final class HomeScreen extends RegionLayout {
    /**
     * These codes are passed to RegionLayout. The quantity dialog uses 303 and the other two
     * screens use 1024.
     */
    static final short STATE_OPEN    = 303;
    static final short M1024STATE_OPEN = 1024;
    public AbsoluteLayout.LayoutParams layoutParams=null;
    public final Context context;
    public String label="";
    public ImageView iconView;
    public static TextView titleView;
    public static float textScale;
    public static int BASE_VALUE;
    public static int LIMIT_VALUE;
    /**
     * Every size and offset is written against a 320-px-wide reference and scaled as value *
     * screenWidth / 320. Multiplying before dividing keeps the truncation to one step. For
     * example, a 720-px screen gives iconSize = 42 * 720 / 320 = 94.
     */
    private static final int fixedWidth=320;
    public LinearLayout contentLayout;
    /**
     * These initializers run after the RegionLayout constructor returns and before each
     * constructor body. They read ScreenConst.screenWidth at that moment, so it must be set before
     * any HomeScreen is built.
     */
    public final int iconSize = 42 * ScreenConst.screenWidth / fixedWidth;
    public final int padding = 6 * ScreenConst.screenWidth / fixedWidth;
    public final int rowHeight = 41 * ScreenConst.screenWidth / fixedWidth;


    /**
     * This constructor builds the quantity dialog for getInfo. It contains an icon with a badge, a
     * name label, a minus/field/plus row, a hint line, a title, and two buttons.
     */
    public HomeScreen(Context ctx, ItemEntry getInfo, int level) {
        super(ctx, STATE_OPEN);
        this.context=ctx;
        this.setId(888888);
        StateListDrawable d = new StateListDrawable();
        DisplayMetrics dm = new DisplayMetrics();
        MainActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        short screenSize=ScreenConst.screenWidth;
        int boxSize= LayoutUtil.scaledRemainder(screenSize, 26, fixedWidth, screenSize);
        int lineSpacing= 6*screenSize/fixedWidth;
        int lineTopSpacing= 7*screenSize/fixedWidth;
        Paint paint = new Paint();
        Canvas canvas = new Canvas();
        // x centres the box on centerX. y sits two icon heights above the vertical middle of the
        // display.
        int x=(ScreenConst.centerX) - boxSize/ 2;
        int y=ScreenConst.displayHeight / 2 -iconSize*2;
        int index= DialogView.sCounter;

        LinearLayout boxLayout = new LinearLayout(ctx);
        // The main box is inset two spacings from x on each side and starts five top spacings
        // below y. Its height is 300 reference units.
        AbsoluteLayout.LayoutParams mainboxparams = new AbsoluteLayout.LayoutParams(boxSize - lineSpacing * 4, 300 * ScreenConst.screenWidth / fixedWidth, x + lineSpacing * 2, y + lineTopSpacing * 5);
        boxLayout.setBackgroundResource(2131167882);
        boxLayout.setOrientation(LinearLayout.VERTICAL);
        boxLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        addView(boxLayout, mainboxparams);
        addCloseIcon(ctx);

        LinearLayout AppenBmpLayout = new LinearLayout(ctx);
        AbsoluteLayout.LayoutParams AppenBmpLayoutParams = new AbsoluteLayout.LayoutParams(boxSize - lineSpacing * 4, 300 * ScreenConst.screenWidth / fixedWidth / 2+50, x + lineSpacing * 2, ViewFactory.centeredOffset(ScreenConst.displayHeight, 2, iconSize * 2, lineTopSpacing * 5));
        AppenBmpLayout.setOrientation(LinearLayout.VERTICAL);
        AppenBmpLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        addView(AppenBmpLayout, AppenBmpLayoutParams);
        NumberBadgeView iv = new NumberBadgeView(ctx, getInfo.tierLevel, false, true);
        short tmp;
        tmp = getInfo.levelBoost;
        int ic = ResUtil.getIconId(getInfo.tier, tmp);
        iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), ic));
        int imagesize = ScreenConst.screenWidth * 32 / fixedWidth;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imagesize, imagesize);
        lp.gravity = 17;
        iv.setLayoutParams(lp);
        AppenBmpLayout.addView(iv);
        TextView tv = new TextView(ctx);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeNormal);
        tv.setSingleLine(true);
        tv.setTextColor(ScreenConst.toColor(0));

        // The label is parsed as HTML, so markup inside displayName is rendered rather than shown
        // as text. "X" separates name and count: a displayName of "Potion" with tierLevel 5 shows
        // "PotionX5".
        String GetInfotip = getInfo.displayName + "X" + (int) getInfo.tierLevel;
        tv.setText(Html.fromHtml(GetInfotip));
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯效果
        tv.setMarqueeRepeatLimit(-1);
        tv.setGravity(17);
        AppenBmpLayout.addView(tv);
        EditText inputBuy=new EditText(ctx);
        LinearLayout AppenInputLayout = new LinearLayout(ctx);
        AbsoluteLayout.LayoutParams AppenInputLayoutParams = new AbsoluteLayout.LayoutParams(boxSize - lineSpacing * 4, 300 * ScreenConst.screenWidth / fixedWidth / 2 + 50, x + lineSpacing * 2, ScreenConst.displayHeight / 2);
        AppenInputLayout.setOrientation(LinearLayout.HORIZONTAL);
        AppenInputLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        addView(AppenInputLayout, AppenInputLayoutParams);

        FrameLayout minusFrame = new FrameLayout(ctx);
        AppenInputLayout.addView(minusFrame);
        StateListDrawable dralist = new StateListDrawable();
        Drawable minusp = getResources().getDrawable(2131165671);
        dralist.addState(PRESSED_ENABLED_STATE_SET, minusp);
        Drawable minus = getResources().getDrawable(2131165670);
        dralist.addState(ENABLED_STATE_SET, minus);
        ImageView iv_quantityp = new ImageView(ctx);
        iv_quantityp.setBackgroundDrawable(dralist);
        int img = ScreenConst.screenWidth * 32 / fixedWidth;
        FrameLayout.LayoutParams listImgParams = new FrameLayout.LayoutParams(img, img);
        listImgParams.gravity = Gravity.LEFT;
        listImgParams.setMargins(50 * ScreenConst.screenWidth / fixedWidth, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 2, 320, 50), 10 * ScreenConst.screenWidth / fixedWidth, 8 * ScreenConst.screenWidth / fixedWidth);
        iv_quantityp.setLayoutParams(listImgParams);
        minusFrame.addView(iv_quantityp);
        iv_quantityp.setOnClickListener(new androidx.appcompat.app.a_2(inputBuy, 17));


        TextView tv_input = new TextView(ctx);
        String str;
        // The preset and upper bound of the quantity field depend on primaryEffect. With 109 or
        // 111, tierLevel is used as is. With 100, tierLevel is capped at the balance. With any
        // other value, it is capped at how many units of secondaryValue the balance pays for.
        // Every branch sets index, so the value taken from DialogView.sCounter above never reaches
        // the field.
        if (getInfo.primaryEffect == 109||getInfo.primaryEffect == 111)
        {
            index = getInfo.tierLevel;
            str = ResUtil.getResString(2131624225) + index + ResUtil.getResString(2131624092);
        }else if( getInfo.primaryEffect == 100) {
            if (getInfo.tierLevel > GameState.getInstance().getBalance() ) {
                index = GameState.getInstance().getBalance() ;
                str = ResUtil.getResString(2131624225) + index + ResUtil.getResString(2131624092);
            } else {
                index = getInfo.tierLevel;
                str = LayoutUtil.appendResString(new StringBuilder().append(ResUtil.getResString(2131624225)), getInfo.tierLevel, 2131624092);
            }
        } else if( getInfo.secondaryValue*getInfo.tierLevel> GameState.getInstance().getBalance() )
        {
            // Integer division rounds down, so only whole affordable units count. For example,
            // balance 250, secondaryValue 60 and tierLevel 10 give 600 > 250 and a cap of 4.
            index = GameState.getInstance().getBalance() / getInfo.secondaryValue;
            str = ResUtil.getResString(2131624225) + index + ResUtil.getResString(2131624092);
        }
        else{
            index = getInfo.tierLevel;
            str = LayoutUtil.appendResString(new StringBuilder().append(ResUtil.getResString(2131624225)), getInfo.tierLevel, 2131624092);
        }

        inputBuy.setBackgroundDrawable(getResources().getDrawable(2131165636));
        int editWidth = ScreenConst.screenWidth * 90 / fixedWidth;
        int editHeight = ScreenConst.screenWidth * 37 / fixedWidth;
        listImgParams = new FrameLayout.LayoutParams(editWidth, editHeight);
        listImgParams.gravity = Gravity.CENTER;
        listImgParams.setMargins(0, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 2, 320, 50), 10 * ScreenConst.screenWidth / fixedWidth, 8 * ScreenConst.screenWidth / fixedWidth);
        inputBuy.setLayoutParams(listImgParams);
        inputBuy.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputBuy.setTextColor(Color.WHITE);
        inputBuy.setText(index +"");
        inputBuy.setGravity(Gravity.CENTER);
        AppenInputLayout.addView(inputBuy);
        // A positive cap gives the field the bounds 1 and index. A cap of 0 gives the bounds 0 and
        // 0, matching the "0" preset written into the field above.
        if (index >0)
            inputBuy.setFilters(new InputFilter[]{new RangeInputFilter(1,index)});
        else
            inputBuy.setFilters(new InputFilter[]{new RangeInputFilter(0,index)});

        FrameLayout plusFrame = new FrameLayout(ctx);
        AppenInputLayout.addView(plusFrame);
        dralist = new StateListDrawable();
        dralist.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165678));
        dralist.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165677));
        ImageView iv_quantity = new ImageView(ctx);
        iv_quantity.setBackgroundDrawable(dralist);
        img = ScreenConst.screenWidth * 32 / fixedWidth;
        listImgParams = new FrameLayout.LayoutParams(img, img);
        listImgParams.gravity = Gravity.RIGHT;
        listImgParams.setMargins(0, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 2, 320, 50), 10 * ScreenConst.screenWidth / fixedWidth, 8 * ScreenConst.screenWidth / fixedWidth);
        iv_quantity.setLayoutParams(listImgParams);
        plusFrame.addView(iv_quantity);
        iv_quantity.setOnClickListener(new ClickRouter(inputBuy, index, 10));
        // When nothing is affordable, both the minus and plus buttons stop taking clicks, so the
        // field stays at its preset of 0.
        if(index==0){
            iv_quantityp.setClickable(false);
            iv_quantity.setClickable(false);
        }


        ImageView number = ViewFactory.createImageView(ctx, 2131167972);
        number.setScaleType(ImageView.ScaleType.CENTER);
        int sizetem = ScreenConst.screenWidth * 12 / fixedWidth;
        FrameLayout.LayoutParams AppenInputImgLayoutParams =
                new FrameLayout.LayoutParams(sizetem, sizetem);
        AppenInputImgLayoutParams.gravity = Gravity.RIGHT;
        AppenInputImgLayoutParams.setMargins(0, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 2, 320, 75), 25 * ScreenConst.screenWidth / fixedWidth, 8 * ScreenConst.screenWidth / fixedWidth);
        number.setLayoutParams(AppenInputImgLayoutParams);
        minusFrame.addView(number);

        ImageView number1 = new ImageView(ctx);
        number1.setImageResource(2131167975);
        number1.setScaleType(ImageView.ScaleType.CENTER);
        img = ScreenConst.screenWidth * 12 / fixedWidth;
        listImgParams = new FrameLayout.LayoutParams(img, img);
        listImgParams.gravity = Gravity.RIGHT;
        listImgParams.setMargins(0, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 2, 320, 75), 15 * ScreenConst.screenWidth / fixedWidth, 8 * ScreenConst.screenWidth / fixedWidth);
        number1.setLayoutParams(listImgParams);
        minusFrame.addView(number1);

        ImageView number2 = new ImageView(ctx);
        number2.setImageResource(2131167973);
        number2.setScaleType(ImageView.ScaleType.CENTER);
        img = ScreenConst.screenWidth * 12 / fixedWidth;
        listImgParams = new FrameLayout.LayoutParams(img, img);
        listImgParams.gravity = Gravity.LEFT;
        listImgParams.setMargins(3 * ScreenConst.screenWidth / fixedWidth, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 2, 320, 75), 0, 8 * ScreenConst.screenWidth / fixedWidth);
        number2.setLayoutParams(listImgParams);
        plusFrame.addView(number2);

        ImageView number3 = new ImageView(ctx);
        number3.setImageResource(2131167974);
        number3.setScaleType(ImageView.ScaleType.CENTER);
        img = ScreenConst.screenWidth * 12 / fixedWidth;
        listImgParams = new FrameLayout.LayoutParams(img, img);
        listImgParams.gravity = Gravity.LEFT;
        listImgParams.setMargins(13 * ScreenConst.screenWidth / fixedWidth, LayoutUtil.scaledOffset(ScreenConst.screenWidth, 2, 320, 75), 0, 8 * ScreenConst.screenWidth / fixedWidth);
        number3.setLayoutParams(listImgParams);
        plusFrame.addView(number3);

        tv_input.setText(Html.fromHtml(str));
        LinearLayout.LayoutParams buyparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buyparams.gravity = Gravity.CENTER;
        tv_input.setLayoutParams(buyparams);
        tv_input.setTextColor(Color.BLACK);
        tv_input.setGravity(Gravity.CENTER);
        // These margins are set on the same params object already given to the view, so they still
        // take effect when the layout is measured.
        buyparams.setMargins(0, 55 * ScreenConst.screenWidth / fixedWidth, 0, 0);
        boxLayout.addView(tv_input);

        paint.setTextSize(ResUtil.titleTextSize);
        String title;
        TextView mExplanation = new ScrollForeverTextView(ctx, 0);
        mExplanation.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeNormal);
        mExplanation.setSingleLine(true);
        mExplanation.setTextColor(ScreenConst.toColor(0xF8F8FF));

        title = ResUtil.getResString(2131624215);
        mExplanation.getPaint().setFakeBoldText(true);
        int titleW = ScreenConst.textWidth(title, paint);
        int titleH = ScreenConst.textHeight(title, paint);
        // Width and height are measured on the plain text before the bold tags are wrapped around
        // it, so the tags add nothing to the measured size.
        title = "<b>" + title + "</b>";
        mExplanation.setText(Html.fromHtml(title));
        mExplanation.setSingleLine(true);
        mExplanation.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯效果
        mExplanation.setMarqueeRepeatLimit(-1);
        // A title too wide for the box minus 17 spacings gets a fixed width of the box minus 16
        // spacings and scrolls as a marquee. A shorter title wraps its content and is centred on
        // centerX. In both cases the y offset centres the title height inside a 32-unit band and
        // then lifts it by 10 px.
        if (titleW >= boxSize - lineSpacing * 17) {
            layoutParams = new AbsoluteLayout.LayoutParams(boxSize - lineSpacing * 16, ViewGroup.LayoutParams.WRAP_CONTENT, x + lineSpacing * 8, ViewFactory.centeredOffset(ScreenConst.displayHeight, 2, iconSize * 2, lineTopSpacing * 5) + (32 * screenSize / fixedWidth - titleH) / 2 - 10);

        } else {
            layoutParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, (ScreenConst.centerX)  - titleW / 2, ViewFactory.centeredOffset(ScreenConst.displayHeight, 2, iconSize * 2, lineTopSpacing * 5) + (32 * screenSize / fixedWidth - titleH) / 2 - 10);
        }
        addView(mExplanation, layoutParams);

        LinearLayout buttonLayout = new LinearLayout(ctx);
        AbsoluteLayout.LayoutParams buttonLayoutParams = new AbsoluteLayout.LayoutParams(boxSize - lineSpacing * 4, 200 * ScreenConst.screenWidth / fixedWidth, x + lineSpacing * 2, 355 * ScreenConst.screenWidth / fixedWidth);
        buttonLayout.setVerticalGravity(Gravity.CENTER_HORIZONTAL);
        addView(buttonLayout, buttonLayoutParams);
        TextView cancel = new TextView(ctx);
        cancel.setTextColor(Color.BLACK);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
        cancel.setSingleLine();
        cancel.setGravity(Gravity.CENTER);

        cancel.setText(ResUtil.getResString(2131624492));
        cancel.setTextColor(Color.WHITE);
        dralist = new StateListDrawable();
        dralist.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165617));
        dralist.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165616));
        cancel.setBackgroundDrawable(dralist);
        // Cancel and confirm share the same pair of pressed and normal backgrounds. They differ
        // only in their text and listener.
        cancel.setOnClickListener(new MenuClickListener9(this, 7));
        img = ScreenConst.screenWidth * 100 / fixedWidth;
        int newitmebuyHeight = ScreenConst.screenWidth * 30 / fixedWidth;
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(img, newitmebuyHeight);
        buttonParams.setMargins(20 * ScreenConst.screenWidth / fixedWidth, 50 * ScreenConst.screenWidth / fixedWidth, 0, 8 * ScreenConst.screenWidth / fixedWidth);
        cancel.setLayoutParams(buttonParams);
        buttonLayout.addView(cancel);

        TextView buysure = new TextView(ctx);
        buysure.setTextColor(Color.BLACK);
        buysure.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.buttonTextSize);
        buysure.setSingleLine();
        buysure.setGravity(Gravity.CENTER);
        buysure.setText(ResUtil.getResString(2131626891));
        buysure.setTextColor(Color.WHITE);
        dralist = new StateListDrawable();
        dralist.addState(PRESSED_ENABLED_STATE_SET, getResources().getDrawable(2131165617));
        dralist.addState(ENABLED_STATE_SET, getResources().getDrawable(2131165616));
        buysure.setBackgroundDrawable(dralist);
        buysure.setOnClickListener(new SelectionClickListener2(this, inputBuy, getInfo, 0));
        img = ScreenConst.screenWidth * 100 / fixedWidth;
        newitmebuyHeight = ScreenConst.screenWidth * 30 / fixedWidth;
        buttonParams = new LinearLayout.LayoutParams(img, newitmebuyHeight);
        buysure.setLayoutParams(buttonParams);
        // As with the hint text, the margins are set on the params object the button already
        // holds, so they apply at layout.
        buttonParams.setMargins(30 * ScreenConst.screenWidth / fixedWidth, 50 * ScreenConst.screenWidth / fixedWidth, 20 * ScreenConst.screenWidth / fixedWidth, 8 * ScreenConst.screenWidth / fixedWidth);
        buttonLayout.addView(buysure);

        AbsoluteLayout parentLayout1 = new AbsoluteLayout(ctx);
        // 创建第一个ScrollView并设置其属性
        ScrollView scrollview1 = new ScrollView(ctx);
        scrollview1.setHorizontalScrollBarEnabled(false);
        scrollview1.setVerticalScrollBarEnabled(false);
        // 创建第二个ScrollView并设置其属性
        ScrollView scrollview2 = new ScrollView(ctx);
        scrollview2.setHorizontalScrollBarEnabled(false);
        scrollview2.setVerticalScrollBarEnabled(false);

        // 创建LinearLayout
        contentLayout = new LinearLayout(ctx);
        contentLayout.setOrientation(LinearLayout.VERTICAL);




    }

    public HomeScreen(Context ctx) {
        super(ctx, M1024STATE_OPEN);
        this.context=ctx;

        // This equals y + lineTopSpacing * 5 from the quantity-dialog constructor, which is the
        // top edge of its main box. On a 320-px screen it works out to 35 + displayHeight / 2 -
        // 84.
        int touchOffset = ScreenConst.screenWidth * 7 / fixedWidth * 5 + (ScreenConst.displayHeight / 2 - iconSize * 2);
        this.iconView = new ImageView(ctx);
        this.iconView.setImageResource(2131165490);

        // The int overload of setAlpha takes 0 to 255, so 100 leaves the full-screen image about
        // 39% opaque over what lies beneath.
        this.iconView.setAlpha(100);
        this.iconView.setAdjustViewBounds(true);
        this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        AbsoluteLayout.LayoutParams fullScreenParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth, ScreenConst.screenHeight, 0, 0);
        layoutParams = fullScreenParams;
        this.iconView.setOnClickListener(new ActionClickListener7(15));
        this.iconView.setOnTouchListener(new TouchDismissListener(this, touchOffset, 0));
        this.addView(iconView, layoutParams);

        buildContent(ctx);


    }


    public HomeScreen(Context ctx, int level) {
        super(ctx, M1024STATE_OPEN);
        this.context=ctx;
        initCloseButton(ctx);
        Animation shopAnimation = AnimationUtils.loadAnimation(ctx, 2130771980);
        Animation inAnimation = AnimationUtils.loadAnimation(ctx, 2130771998);


        ImageView dog = new ImageView(ctx);
        // Only levels 1 to 6 set a picture; any other level leaves the dog view empty.
        switch (level) {

            case 1:
                dog.setImageResource(2131165763);
                break;
            case 2:
                dog.setImageResource(2131165764);
                break;
            case 3:
                dog.setBackgroundResource(2131165765);
                break;
            case 4:
                dog.setImageResource(2131165766);
                break;
            case 5:
                dog.setImageResource(2131165767);
                break;
            case 6:
                dog.setImageResource(2131165768);
                break;
        }

        View cat = LayoutUtil.createView(ctx, 2131167796);
        ImageView bubble = new ImageView(ctx);
        // A displayMode other than 1 or 2 leaves the bubble without a background.
        if (GameState.displayMode == 2)
            bubble.setBackgroundResource(2131168674);
        else if (GameState.displayMode == 1)
            bubble.setBackgroundResource(2131168673);
        layoutParams = new AbsoluteLayout.LayoutParams(  ScreenConst.screenWidth*300/fixedWidth, ScreenConst.screenWidth * 110/fixedWidth, ScreenConst.screenWidth * 10/fixedWidth, ScreenConst.screenWidth * 120/fixedWidth);
        this.addView(bubble, layoutParams);
        // The speech bubble starts hidden and is handed to RevealListener, which is attached to
        // the dog's animation.
        bubble.setVisibility(INVISIBLE);
        // The cat is 400 units wide, wider than the 320-unit reference, and starts 40 units left
        // of the edge, so it overhangs both sides. On a 720-px screen this gives a width of 900 at
        // x = -90.
        layoutParams = new AbsoluteLayout.LayoutParams( ScreenConst.screenWidth*400/fixedWidth, ScreenConst.screenWidth*400/fixedWidth, ScreenConst.screenWidth*(-40)/fixedWidth, ScreenConst.screenWidth*150/fixedWidth);
        this.addView(cat, layoutParams);

        // A disabled view does not deliver clicks, so the click handler set below stays inert
        // until the dog is enabled again. RevealListener receives the dog together with the
        // bubble.
        dog.setEnabled(false);

        View shadow = LayoutUtil.createView(ctx, 2131165703);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth*190/fixedWidth,  ScreenConst.screenWidth*230/fixedWidth, ScreenConst.screenWidth*65/fixedWidth, ScreenConst.screenWidth * 260/fixedWidth);
        this.addView(dog, layoutParams);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenConst.screenWidth*200/fixedWidth,  ScreenConst.screenWidth*110/fixedWidth, ScreenConst.screenWidth*60/fixedWidth, ScreenConst.screenWidth * 260/fixedWidth);
        this.addView(shadow, layoutParams);
        // The dog and its shadow share one Animation instance, so they move in step.
        dog.startAnimation(shopAnimation);
        shadow.startAnimation(shopAnimation);
        cat.startAnimation(inAnimation);
        shopAnimation.setAnimationListener(new RevealListener(bubble,dog));
        dog.setOnClickListener(new ClickHandler2(this, cat, 4));

    }





}
