package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.ItemInfo2;
import app.game.ScreenMetrics;
import app.layout.LayoutUtil;
import com.perception.soc.hk.MainActivity;
import java.util.Vector;

import caltetec.android.main.HDImage;
import caltetec.android.view.ScrollForeverTextView;

/**
 * Panel laid out with absolute positions scaled from a 320-pixel-wide reference. Each size is
 * screenWidth * n / 320 in integer math. For example, at screenWidth 480, iconSize is 63, padding
 * 9 and rowHeight 61.
 */
public final class HomeScreen extends RegionLayout {

    public static float textScale;
    public static TextView titleView;
    public static int ICON_WIDTH;
    public static int ICON_HEIGHT;

    public Object tag;
    public AbsoluteLayout.LayoutParams layoutParams = null;
    public final int iconSize;
    public final int padding;
    public final int rowHeight;
    public String label;
    public final Context context;
    public ImageView iconView;
    public LinearLayout contentLayout;

    /**
     * Builds the whole panel in a fixed order: the outer background column, the frame strip, the
     * title, the content area (item bitmap, icon, description scroll) and a scrolling list in
     * contentLayout. Every constructor must set this.context first, since the views here are
     * created from it. contentLayout only exists after this returns, so rows are added afterwards.
     */
    public final void buildView(Context context, String title, String description, int iconResId, ItemInfo2 itemInfo) {
        new StateListDrawable();
        short screenWidth = ScreenMetrics.screenWidth;
        int width = LayoutUtil.scaledSpan(screenWidth, 26, 320, screenWidth);
        // The division truncates. At screenWidth 480, margin is 9, spacing is 10 and sideMargin is
        // 19 (from 19.5).
        int margin = screenWidth * 6 / 320;
        int spacing = screenWidth * 7 / 320;
        int sideMargin = screenWidth * 13 / 320;
        Paint paint = new Paint();
        Context viewContext = this.context;
        TextView descView = new TextView(viewContext);
        String desc = GameStateHelper.convertColorTags(description);
        descView.setText(Html.fromHtml(desc));
        descView.setTextSize(0, GameStateHelper.bodyTextSize);
        int textWidth;

        // textWidth is only used when there is neither an item nor an icon. In that case the
        // description uses the full width less two side margins and two margins.
        if (itemInfo == null) {
            paint.setTextSize(GameStateHelper.captionTextSize);
            textWidth = width - (sideMargin * 2 + margin * 2);
            descView.setTextColor(-16777216);
            int measuredLines = ScreenMetrics.measureWidth(descView.getText().toString(), paint) / textWidth;
            GameStateHelper.countLines(desc);
            descView.getLineHeight();
        } else {
            textWidth = 0;
        }

        addCloseIcon(viewContext);

        int outerLeft = ScreenMetrics.centerX - width / 2;
        int counter = DialogView.sCounter;

        ViewGroup outerLayout = ViewFactory.createLinearLayout(viewContext, 2131165439, 1);
        short screenHeight = ScreenMetrics.screenHeight;
        int doubleIconSize = iconSize * 2;
        int topInset = MainActivity.topInset;
        int outerTop = ScreenMetrics.viewportHeight / 2 - doubleIconSize;
        // The layoutParams field is reassigned before each addView, so it ends up holding the
        // params of the last child added. The outer height is screenHeight minus twice iconSize
        // minus topInset.
        addView(outerLayout, layoutParams = new AbsoluteLayout.LayoutParams(width, screenHeight - doubleIconSize - topInset, outerLeft, outerTop));

        View frameLayout = new ImageView(viewContext);
        frameLayout.setBackgroundResource(2131167883);
        int frameHeight = ScreenMetrics.screenWidth * 34 / 320;
        int doubleMargin = margin * 2;
        int frameTop = ScreenMetrics.viewportHeight / 2 - doubleIconSize;
        int topOffset = spacing * 5;
        addView(frameLayout, layoutParams = new AbsoluteLayout.LayoutParams(width - margin * 4, frameHeight, outerLeft + doubleMargin, frameTop + topOffset));

        paint.setTextSize(GameStateHelper.titleTextSize);
        TextView page2 = new ScrollForeverTextView(viewContext, 0);
        page2.setTextSize(0, GameStateHelper.subTextSize);
        page2.setSingleLine(true);
        page2.setTextColor(ScreenMetrics.resolveColor(0x291408));
        String text;
        // A null title becomes "" so that measuring and the bold wrapper always get a string.
        if (title == null) {
            text = "";
        } else {
            text = title;
        }

        int titleWidth = ScreenMetrics.measureWidth(text, paint);
        int titleHeight = ScreenMetrics.measureHeight(text, paint);
        String boldText = ViewFactory.concat("<b>", text, "</b>");
        page2.getPaint().setFakeBoldText(true);
        page2.setText(Html.fromHtml(boldText));
        page2.setSingleLine(true);
        page2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        page2.setMarqueeRepeatLimit(-1);

        // A title at least width - 17 margins wide gets a fixed box 16 margins narrower than the
        // panel, starting 8 margins in, so the marquee can scroll it. Shorter titles wrap their
        // content and are centered on centerX. At screenWidth 320 (margin 6), the limit is width -
        // 102.
        if (titleWidth >= width - margin * 17) {
            int tY = ViewFactory.divideOffset(ScreenMetrics.viewportHeight, 2, doubleIconSize, topOffset);
            // Centers the title vertically in a band 32/320 of the screen width tall, below the
            // frame top.
            int offset = (ScreenMetrics.screenWidth * 32 / 320 - titleHeight) / 2 + tY;
            layoutParams = new AbsoluteLayout.LayoutParams(
                width - margin * 16,
                -2,
                margin * 8 + outerLeft,
                offset
            );
        } else {
            int tX = ScreenMetrics.centerX - titleWidth / 2;
            int tY = ViewFactory.divideOffset(ScreenMetrics.viewportHeight, 2, doubleIconSize, topOffset);
            int offset = (ScreenMetrics.screenWidth * 32 / 320 - titleHeight) / 2 + tY;
            layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, tX, offset);
        }

        addView(page2, layoutParams);

        AbsoluteLayout contentLayout2 = new AbsoluteLayout(viewContext);
        int iconTotalWidth;

        if (itemInfo != null) {
            Bitmap bitmap = ScreenMetrics.scaleBitmap(GameState.resolveIcon(GameState.iconSet, itemInfo));
            if (bitmap != null) {
                ImageView imageView = new ImageView(viewContext);
                imageView.setImageDrawable(new BitmapDrawable(bitmap));
                int bitmapWidth = bitmap.getWidth();
                int scale = HDImage.scale;
                // The bitmap width is divided by HDImage.scale before it is scaled to the screen,
                // and that division truncates. A 90-pixel bitmap at scale 2 on a 480-wide screen
                // is 45 * 480 / 320 = 67.
                iconTotalWidth = bitmapWidth / scale * ScreenMetrics.screenWidth / 320;
                int iconW2 = bitmap.getWidth() / scale * ScreenMetrics.screenWidth / 320;
                int scaledHeight = bitmap.getHeight() / scale;
                short currentWidth = ScreenMetrics.screenWidth;
                int iconH = scaledHeight * currentWidth / 320;
                int iconTop = LayoutUtil.scaledOffset(currentWidth, 20, 320, 10);
                // Right-aligns the item bitmap: x = width - bitmap width - margin - 3 * padding.
                contentLayout2.addView(imageView, layoutParams = new AbsoluteLayout.LayoutParams(iconW2, iconH, width - iconTotalWidth - margin - padding * 3, iconTop));
            } else {
                iconTotalWidth = 0;
            }

            TextView titleLabel = new TextView(context);
            titleLabel.setTextSize(0, GameStateHelper.bodyTextSize);
            titleLabel.setText(Html.fromHtml("<b> <font color='#572917'>    " + GameStateHelper.getResString(2131626435)
                    + "</font><br/> <font color='#DEC799'>---------------</font></b>"));
            // The caption sits just left of the item bitmap, two paddings closer to it than the
            // bitmap's own margin. With no bitmap, it starts at width - margin - padding.
            contentLayout2.addView(titleLabel, layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, width - iconTotalWidth - margin - padding, 10));
        } else {
            iconTotalWidth = 0;
        }

        int iconWidth;
        // An iconResId of 0 means no icon. iconWidth then stays 0, so the description scroll
        // starts at the left edge plus margin.
        if (iconResId != 0) {
            ImageView iconImageView = ViewFactory.createImageView(viewContext, iconResId);
            int iconHeight = ICON_HEIGHT;
            iconWidth = ICON_WIDTH;
            contentLayout2.addView(iconImageView, layoutParams = new AbsoluteLayout.LayoutParams(iconWidth, iconHeight, 0, 10));
        } else {
            iconWidth = 0;
        }

        ScrollView scrollView = ViewFactory.createScrollView(viewContext, false, false);
        int totalAvailableHeight = ScreenMetrics.viewportHeight - iconSize;
        int scrollHeight = ViewFactory.scaleSubtractFrom(ScreenMetrics.screenWidth, 54, 320, totalAvailableHeight, 18);
        String descText = desc == null ? "" : desc;

        // Only the plain case reuses descView, measured earlier, at bodyTextSize. With an item or
        // an icon, a fresh label at footerTextSize is used instead.
        if (itemInfo == null && iconResId == 0) {
            scrollView.addView(descView);
            contentLayout2.addView(scrollView, layoutParams = new AbsoluteLayout.LayoutParams(textWidth, scrollHeight, iconWidth, 10));
        } else {
            // Without an item bitmap, both side margins are also subtracted from the scroll width.
            // With one, only the icon widths and two margins are.
            int scrollWidth = iconTotalWidth == 0
                    ? width - (sideMargin * 2 + (iconWidth + iconTotalWidth + doubleMargin))
                    : width - (iconWidth + iconTotalWidth + doubleMargin);
            contentLayout2.addView(scrollView, layoutParams = new AbsoluteLayout.LayoutParams(scrollWidth, scrollHeight, iconWidth + margin, 10));
            TextView descLabel = new TextView(viewContext);
            descLabel.setTextSize(0, GameStateHelper.footerTextSize);
            descLabel.setTextColor(-16777216);
            descLabel.setText(Html.fromHtml(GameStateHelper.convertColorTags(descText)));
            scrollView.addView(descLabel);
        }

        int frameLayoutH = ScreenMetrics.viewportHeight - iconSize;
        ViewGroup.MarginLayoutParams frameLayoutParams2 = new LinearLayout.LayoutParams(-1, frameLayoutH);
        frameLayoutParams2.setMargins(doubleMargin, topOffset, doubleMargin, spacing);
        contentLayout2.setBackgroundResource(2131167881);
        outerLayout.addView(contentLayout2, frameLayoutParams2);

        ScrollView scrollView2 = ViewFactory.createScrollView(viewContext, false, false);
        contentLayout = new LinearLayout(viewContext);
        contentLayout.setOrientation(1);
        // Dividing before multiplying truncates: a viewportHeight of 801 gives 160 * 3 = 480.
        int scrollH = ScreenMetrics.viewportHeight / 5 * 3;
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(-1, scrollH);
        scrollView2.addView(contentLayout, scrollLp);
        outerLayout.addView(scrollView2, scrollLp);
    }

    /**
     * A full-screen, partly transparent image at 0,0. Its touch range is 220/320 of the screen
     * width (for example, 330 at width 480).
     */
    public final void initCloseButton(Context context) {
        int touchRange = ScreenMetrics.screenWidth * 220 / 320;
        iconView = new ImageView(context);
        iconView.setImageResource(2131165490);
        iconView.setAlpha(100);
        iconView.setAdjustViewBounds(true);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams = new AbsoluteLayout.LayoutParams(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight, 0, 0);
        iconView.setOnClickListener(new ActionClickListener7(16));
        iconView.setOnTouchListener(new TouchDismissListener(this, touchRange, 1));
        addView(iconView, layoutParams);
    }

    public HomeScreen(Context context, short itemId, String title, String description, int iconResId) {
        super(context, itemId);
        iconSize = 42 * ScreenMetrics.screenWidth / 320;
        padding = 6 * ScreenMetrics.screenWidth / 320;
        rowHeight = 41 * ScreenMetrics.screenWidth / 320;
        label = "";

        // Every constructor gives the panel this same view id.
        setId(888888);
        this.context = context;
        buildView(context, title, description, iconResId, null);
        addFooterButton();
    }

    public HomeScreen(Context context, short itemId, String title, String description, int iconResId, ItemInfo2 itemInfo, Vector buttons) {
        super(context, itemId);
        iconSize = 42 * ScreenMetrics.screenWidth / 320;
        padding = 6 * ScreenMetrics.screenWidth / 320;
        rowHeight = 41 * ScreenMetrics.screenWidth / 320;
        label = "";

        setId(888888);
        this.context = context;

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                View btn = (View) buttons.get(i);
            }
        }

        buildView(context, title, description, iconResId, itemInfo);

        // Buttons are added only after buildView, because contentLayout is created there. Null
        // entries are skipped. Each row is full width and rowHeight tall, with 12/320 side margins
        // and an 8/320 bottom gap. Buttons and other TextViews both get bodyTextSize.
        if (contentLayout != null && buttons != null && buttons.size() != 0) {
            for (int i = 0; i < buttons.size(); i++) {
                View btnView = (View) buttons.get(i);
                if (btnView != null) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, rowHeight);
                    if (btnView instanceof Button) {
                        Button btn = (Button) btnView;
                        btn.setTextSize(0, GameStateHelper.bodyTextSize);
                    } else if (btnView instanceof TextView) {
                        TextView tv = (TextView) btnView;
                        tv.setTextSize(0, GameStateHelper.bodyTextSize);
                    }

                    lp.setMargins(12 * ScreenMetrics.screenWidth / 320,
                        0,
                        12 * ScreenMetrics.screenWidth / 320,
                        8 * ScreenMetrics.screenWidth / 320);
                    contentLayout.addView(btnView, lp);
                }
            }
        }

        addFooterButton();
    }

    /**
     * Fixed item id 75, no icon and no item. The single view gets a 5/320 top margin and unequal
     * side margins (12 and 10).
     */
    public HomeScreen(Context context, String title, String description, View view) {
        super(context, (short) 75);
        iconSize = 42 * ScreenMetrics.screenWidth / 320;
        padding = 6 * ScreenMetrics.screenWidth / 320;
        rowHeight = 41 * ScreenMetrics.screenWidth / 320;
        label = "";

        setId(888888);
        this.context = context;
        buildView(context, title, description, 0, null);

        if (contentLayout != null && view != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, rowHeight);
            if (view instanceof Button) {
                Button btn = (Button) view;
                btn.setTextSize(0, GameStateHelper.bodyTextSize);
            } else if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setTextSize(0, GameStateHelper.bodyTextSize);
            }
            lp.setMargins(12 * ScreenMetrics.screenWidth / 320,
                5 * ScreenMetrics.screenWidth / 320,
                10 * ScreenMetrics.screenWidth / 320,
                0);
            contentLayout.addView(view, lp);
        }

        addFooterButton();
    }

    /**
     * The item rows are added before the footer button, so that order matters here.
     */
    public HomeScreen(Context context, short itemId, String title, String description, int iconResId, String[] items) {
        super(context, itemId);
        iconSize = 42 * ScreenMetrics.screenWidth / 320;
        padding = 6 * ScreenMetrics.screenWidth / 320;
        rowHeight = 41 * ScreenMetrics.screenWidth / 320;
        label = "";

        setId(888888);
        this.context = context;
        buildView(context, title, description, iconResId, null);
        addItemRows(items);
        addFooterButton();
    }

    /**
     * List-style panel with fixed item id 295 and no footer button. items must not be null,
     * because its length is read. An empty array adds no rows.
     */
    public HomeScreen(Context context, String title, String[] items) {
        super(context, (short) 295);
        iconSize = 42 * ScreenMetrics.screenWidth / 320;
        padding = 6 * ScreenMetrics.screenWidth / 320;
        rowHeight = 41 * ScreenMetrics.screenWidth / 320;
        label = "";

        setId(888888);
        this.context = context;
        short screenWidth = ScreenMetrics.screenWidth;
        int width = LayoutUtil.scaledSpan(screenWidth, 26, 320, screenWidth);
        int margin = screenWidth * 6 / 320;
        Paint paint = new Paint();
        new TextView(context);

        short centerX = ScreenMetrics.centerX;
        int halfWidth = width / 2;
        int counter = DialogView.sCounter;
        int baseSize = GameStateHelper.baseSize;
        ViewGroup linearLayout = ViewFactory.createLinearLayout(context, 2131165439, 1);
        // The outer height is a raw 880 less topInset and is not scaled by the screen width.
        int outerHeight = 880 - MainActivity.topInset;
        int outerTop = ScreenMetrics.viewportHeight / 2;
        addView(linearLayout, layoutParams = new AbsoluteLayout.LayoutParams(width, outerHeight, centerX - halfWidth, outerTop));

        paint.setTextSize(GameStateHelper.titleTextSize);
        TextView leftTextView = new ScrollForeverTextView(context, 0);
        leftTextView.setTextSize(0, GameStateHelper.subTextSize);
        leftTextView.setSingleLine(true);
        leftTextView.setTextColor(ScreenMetrics.resolveColor(0x291408));

        int textWidth = ScreenMetrics.measureWidth(title, paint);
        ScreenMetrics.measureHeight(title, paint);
        String boldTitle = "<b>" + title + "</b>";
        leftTextView.getPaint().setFakeBoldText(true);
        leftTextView.setText(Html.fromHtml(boldTitle));
        leftTextView.setSingleLine(true);
        leftTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        leftTextView.setMarqueeRepeatLimit(-1);

        // Uses the same title width rule as buildView. Here the title is placed 15 raw pixels
        // below the vertical center, with no frame offset.
        if (textWidth >= width - margin * 17) {
            int left = ScreenMetrics.centerX - halfWidth;
            int top = ScreenMetrics.viewportHeight / 2 + 15;
            layoutParams = new AbsoluteLayout.LayoutParams(width - margin * 16, -2, left, top);
        } else {
            int left = ScreenMetrics.centerX - textWidth / 2;
            int top = ScreenMetrics.viewportHeight / 2 + 15;
            layoutParams = new AbsoluteLayout.LayoutParams(-2, -2, left, top);
        }

        addView(leftTextView, layoutParams);

        View btn = new TextDrawButton(context);
        StateListDrawable btnDrawable = new StateListDrawable();
        Drawable pressed = getResources().getDrawable(2131165655);
        int[] statePressed = View.PRESSED_ENABLED_STATE_SET;
        btnDrawable.addState(statePressed, pressed);
        Drawable normal = getResources().getDrawable(2131165654);
        int[] stateNormal = View.ENABLED_STATE_SET;
        btnDrawable.addState(stateNormal, normal);
        btn.setBackgroundDrawable(btnDrawable);
        btn.setSoundEffectsEnabled(false);
        btn.setOnClickListener(new MenuClickListener9(this, 8));
        short currentWidth = ScreenMetrics.screenWidth;
        // The button is 35 by 29 at the 320 reference; at width 480 that is 52 by 43.
        int btnWidth = currentWidth * 35 / 320;
        int btnHeight = currentWidth * 29 / 320;
        int btnBase = ScreenMetrics.centerX - DialogView.panelWidth / 2;
        int btnX = LayoutUtil.scaledOffset(ScreenMetrics.screenWidth, 250, 320, btnBase);
        int btnY = ScreenMetrics.viewportHeight / 2 + 5;
        addView(btn, layoutParams = new AbsoluteLayout.LayoutParams(btnWidth, btnHeight, btnX, btnY));

        new AbsoluteLayout(context);
        // Created and configured, but never attached to the layout.
        View scrollView = new ScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        ScrollView scrollView2 = new ScrollView(context);
        scrollView2.setHorizontalScrollBarEnabled(false);
        scrollView2.setVerticalScrollBarEnabled(false);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(1);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
            -1, ScreenMetrics.viewportHeight / 5 * 3);
        scrollView2.addView(contentLayout, layoutParams2);

        int scrollHeight = ScreenMetrics.viewportHeight / 5 * 3;
        ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(-1, scrollHeight);
        // The 120-pixel top margin is raw and not scaled, unlike the other margins.
        marginParams.setMargins(0, 120, 0, 0);
        scrollView2.setLayoutParams(marginParams);
        linearLayout.addView(scrollView2, marginParams);

        if (contentLayout != null && items.length != 0) {
            for (int i = 0; i < items.length; i++) {
                ScrollForeverTextView itemView = new ScrollForeverTextView(this.context, 0);
                itemView.setTextColor(-16777216);
                itemView.setTextSize(0, GameStateHelper.bodyTextSize);
                itemView.setSingleLine(true);
                // 17 is Gravity.CENTER (horizontal 1 plus vertical 16).
                itemView.setGravity(17);
                itemView.setText(items[i]);
                itemView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                itemView.setMarqueeRepeatLimit(-1);
                // A single-line marquee TextView scrolls only while selected or focused, so each
                // row is selected so that long items move.
                itemView.setSelected(true);
                StateListDrawable stateList = new StateListDrawable();
                stateList.addState(statePressed, getResources().getDrawable(2131165702));
                stateList.addState(stateNormal, getResources().getDrawable(2131165701));
                itemView.setBackgroundDrawable(stateList);
                // Every row shares click code 11. The pressed and normal backgrounds reuse the
                // state sets from the close-style button above.
                itemView.setOnClickListener(new MenuClickListener9(this, 11));
                ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                lp.setMargins(12 * ScreenMetrics.screenWidth / 320, 2 * ScreenMetrics.screenWidth / 320, 10 * ScreenMetrics.screenWidth / 320, 8 * ScreenMetrics.screenWidth / 320);
                contentLayout.addView(itemView, lp);
            }
        }
    }
}
