/*
 * Fills list rows for several panels through one ArrayAdapter, with viewType choosing both the
 * class the owner panel is cast to and the method that builds the row. Every row type follows the
 * same two-phase pattern: when no recycled view is given, the child views are created once inside
 * an AbsoluteLayout, placed on a 320-unit-wide design grid scaled by ScreenConst.width, and stored
 * in a holder kept as the view's tag. After that, every call rebinds that holder's views from the
 * owner's data for the requested position. Type 3 replaces the base adapter's count, item, id and
 * view-type answers with its own position mapping, which adds a header row between two groups of
 * records. The default banner type starts countdown timers and shares them with BannerPanel
 * through its static lists, as well as through this adapter's own per-row map.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.entity.Sprite;
import app.game.GameState;
import app.game.ImageHolder;
import app.game.Item;
import app.game.ItemStat;
import app.game.CityState;
import app.game.ItemTemplate;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.util.StringUtil;
import app.layout.LayoutUtil;
import caltetec.android.view.ScrollForeverTextView;

/**
 * A raw ArrayAdapter whose base data is whatever array or list the chosen constructor passes to
 * super. That data answers getCount and getItem for every type except 3. The row methods mostly
 * read the owner panel's own arrays instead, so the two must stay the same length for rows and
 * positions to line up.
 */
public final class AdapterHolder extends ArrayAdapter {
    /**
     * The panel that supplies row data and receives clicks. Every row builder casts it to the
     * panel class that matches viewType, so pairing a viewType with a panel of another class
     * throws ClassCastException when the first row is drawn.
     */
    public final RegionLayout owner;
    /**
     * Holds a Context for most view types. Type 4 stores its Item array here and type 2
     * stores null, so each caller must cast it according to viewType.
     */
    public Object context;
    /**
     * Selects which owner type and row builder getView uses. 0 is ActionSheet, 1 LevelPanel, 2
     * InputPanel, 3 ChoiceDialog, 4 ActionScreen, 5 InfoPanel, and any other value BannerPanel.
     */
    public final int viewType;
    /** The countdown timer last started for each row's timer view. */
    private final Map<TextView, CountDownTimer> rowTimers = new HashMap<>();

    /**
     * General constructor for types built from an Object array. The array becomes the base
     * adapter's data and the Context is stored both in the base class and in the context field,
     * which types 0, 1, 3 and the default cast back to Context. i2 becomes viewType unchanged, so
     * any value outside 0 to 5 selects the BannerPanel rows.
     */
    public AdapterHolder(RegionLayout owner, Context context, Object[] objArr, int i2) {
        super(context, 0, objArr);
        this.viewType = i2;
        this.owner = owner;
        this.context = context;
    }

    /**
     * Builds a type 2 row from InputPanel.items, not from the base adapter's data. A position
     * outside that list returns null instead of a view. A new row holds a title, two fixed-size
     * text boxes and an icon. Every call rebinds the background, texts and click listeners, so a
     * recycled view shows the new entry and reports the new position.
     */
    private final View getRowView(int i2, View view2, ViewGroup viewGroup) {
        InputPanel inputPanel = (InputPanel) this.owner;
        ArrayList arrayList = inputPanel.items;
        // Guards against a null list and against positions past its end. This check is what makes
        // the method return null rather than throw.
        if (arrayList == null || i2 < 0 || i2 >= arrayList.size()) {
            return null;
        }
        ItemTemplate listEntry = (ItemTemplate) inputPanel.items.get(i2);
        ItemViewHolder3 itemViewHolder3;
        // Only a brand-new row gets its children built. The holder stored with setTag lets a
        // recycled row skip straight to binding.
        if (view2 == null) {
            itemViewHolder3 = new ItemViewHolder3();
            AbsoluteLayout absoluteLayout = new AbsoluteLayout(inputPanel.context);
            view2 = absoluteLayout;
            itemViewHolder3.container = absoluteLayout;
            TextView textView = new TextView(inputPanel.context);
            textView.setTextColor(Color.rgb(58, 42, 16));
            textView.setTextSize(0, ResUtil.sizeSmall);
            textView.setPadding(0, 0, 0, 0);
            textView.setGravity(17);
            // AbsoluteLayout.LayoutParams takes width, height, x and y in pixels, and -2 is
            // WRAP_CONTENT. The x offset is 5/320 of the screen width, so on a 480-pixel-wide
            // screen the title starts at x = 480 * 5 / 320 = 7. Integer division rounds down.
            AbsoluteLayout.LayoutParams absoluteLayoutParams = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 5 / 320, 0);
            absoluteLayout.addView(textView, absoluteLayoutParams);
            itemViewHolder3.titleView = textView;
            TextView textView2 = new TextView(inputPanel.context);
            textView2.setTextColor(Color.rgb(112, 14, 61));
            textView2.setTextSize(0, ResUtil.sizeSmall);
            textView2.setPadding(0, 0, 0, 0);
            textView2.setGravity(17);
            // A fixed box of 60 by 18 design units at x = 181. On a 480-pixel screen it is 90 by
            // 27 pixels at x = 271. Gravity 17 (CENTER) keeps the text centred inside it.
            AbsoluteLayout.LayoutParams absoluteLayoutParams2 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 60 / 320, ScreenConst.width * 18 / 320, ScreenConst.width * 181 / 320, 0);
            absoluteLayout.addView(textView2, absoluteLayoutParams2);
            itemViewHolder3.subtitleView = textView2;
            TextView textView3 = new TextView(inputPanel.context);
            textView3.setTextColor(Color.rgb(112, 14, 61));
            textView3.setTextSize(0, ResUtil.sizeSmall);
            textView3.setPadding(0, 0, 0, 0);
            textView3.setGravity(17);
            AbsoluteLayout.LayoutParams absoluteLayoutParams3 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 60 / 320, ScreenConst.width * 18 / 320, ScreenConst.width * 108 / 320, 0);
            absoluteLayout.addView(textView3, absoluteLayoutParams3);
            itemViewHolder3.detailView = textView3;
            ImageView imageView = new ImageView(inputPanel.context);
            // The icon's image is set only once, when the view is built. Binding changes only its
            // click listener.
            imageView.setImageResource(2131167337);
            AbsoluteLayout.LayoutParams absoluteLayoutParams4 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 44 / 320, ScreenConst.width * 21 / 320, ScreenConst.width * 264 / 320, 0);
            absoluteLayout.addView(imageView, absoluteLayoutParams4);
            itemViewHolder3.iconView = imageView;
            // Pads the top and bottom of the row by 5/320 of the screen width, which gives 7
            // pixels each on a 480-pixel screen. The children themselves are all placed at y = 0
            // inside that padding.
            view2.setPadding(0, 5 * ScreenConst.width / 320, 0, 5 * ScreenConst.width / 320);
            view2.setTag(itemViewHolder3);
        } else {
            itemViewHolder3 = (ItemViewHolder3) view2.getTag();
        }
        // A new StateListDrawable is built on every bind because the even or odd position picks
        // the normal-state drawable, and a recycled view can move between even and odd positions.
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Even positions pair the pressed drawable with one normal-state drawable, and odd
        // positions pair the same pressed drawable with another. The state sets come from
        // InputPanel's static helpers, and the pressed set is added first so it is matched before
        // the plain enabled set.
        if (i2 % 2 == 0) {
            stateListDrawable.addState(InputPanel.pressedEnabledStates(), inputPanel.getResources().getDrawable(2131167808));
            stateListDrawable.addState(InputPanel.enabledStates(), inputPanel.getResources().getDrawable(2131167807));
        } else {
            stateListDrawable.addState(InputPanel.pressedStateSet(), inputPanel.getResources().getDrawable(2131167808));
            stateListDrawable.addState(InputPanel.enabledStateSet(), inputPanel.getResources().getDrawable(2131167806));
        }
        itemViewHolder3.container.setBackgroundDrawable(stateListDrawable);
        itemViewHolder3.titleView.setText(listEntry.label);
        // Labels longer than 15 characters switch to sizeSmall2. The else branch sets sizeSmall
        // back explicitly, because a recycled view may still carry the smaller size from an
        // earlier long label.
        if (listEntry.label.length() > 15) {
            itemViewHolder3.titleView.setTextSize(0, ResUtil.sizeSmall2);
        } else {
            itemViewHolder3.titleView.setTextSize(0, ResUtil.sizeSmall);
        }
        // elementType is used directly as an index into inputPanel.options. It must lie between 0
        // and options.length - 1, or this line throws.
        itemViewHolder3.subtitleView.setText(inputPanel.options[listEntry.elementType]);
        // maxStack is wrapped in a bold HTML tag and parsed with Html.fromHtml, so only the number
        // appears, in bold.
        itemViewHolder3.detailView.setText(Html.fromHtml("<b>" + listEntry.maxStack + "</b>"));
        // Both listeners are created anew on each bind with the current position. Code 1 marks a
        // tap on the icon and code 0 a tap on the rest of the row.
        itemViewHolder3.iconView.setOnClickListener(new ListItemClickListener2(this, i2, 1));
        itemViewHolder3.container.setOnClickListener(new ListItemClickListener2(this, i2, 0));
        return view2;
    }

    /**
     * Maps a type 3 adapter position to a record of ChoiceDialog. The position equal to
     * primaryRecords.length is the header slot and gives null. Lower positions read records[i]
     * directly. Higher ones read records[i - 1], which skips past the header. For example, with 3
     * primary records and 5 records: positions 0 to 2 give records[0] to records[2], position 3
     * gives null, positions 4 and 5 give records[3] and records[4], and position 6 gives null.
     */
    public ItemRecord getEntry(int i) {
        ChoiceDialog choiceDialog = (ChoiceDialog) this.owner;
        ItemRecord[] itemRecordArr = choiceDialog.primaryRecords;
        if (i == itemRecordArr.length) {
            return null;
        }
        // Positions before the header index records, not primaryRecords. primaryRecords only
        // supplies the header's position.
        if (i < itemRecordArr.length) {
            return choiceDialog.records[i];
        }
        ItemRecord[] itemRecordArr2 = choiceDialog.records;
        // A position larger than records.length would read past the end after the shift by one, so
        // it returns null instead.
        if (i > itemRecordArr2.length) {
            return null;
        }
        return itemRecordArr2[i - 1];
    }

    /**
     * Builds type 3 rows for ChoiceDialog in two layouts chosen by getItemViewType. Type 0 is a
     * header strip and types 1 and 2 share one card layout. Because getViewTypeCount reports 3,
     * the list recycles a view only into a row of the same type, so a header view is never handed
     * to a card and the reverse.
     */
    private final View getCardView(int i2, View view2, ViewGroup viewGroup) {
        ScreenViews screenViews;
        View view3;
        ChoiceDialog choiceDialog = (ChoiceDialog) this.owner;
        Context context = (Context) this.context;
        int itemViewType = getItemViewType(i2);
        // Header branch. It uses choiceDialog.context for its views, while the card branch below
        // builds most of its children with this.context.
        if (itemViewType == 0) {
            ScreenViews headerViews;
            View view4;
            if (view2 == null) {
                ScreenViews screenViews2 = new ScreenViews();
                AbsoluteLayout inflateView = new AbsoluteLayout(choiceDialog.context);
                view4 = inflateView;
                // The header height is a share of the screen height, not the width: 20/480 of it,
                // which is 40 pixels on an 800-pixel-tall screen.
                view4.setMinimumHeight(20 * ScreenConst.height / 480);
                screenViews2.rootLayout = inflateView;
                ImageView imageView = new ImageView(choiceDialog.context);
                AbsoluteLayout.LayoutParams absoluteLayoutParams = new AbsoluteLayout.LayoutParams(310 * ScreenConst.width / 320, 20 * ScreenConst.height / 480, 0, 0);
                screenViews2.rootLayout.addView(imageView, absoluteLayoutParams);
                screenViews2.bottomImage = imageView;
                TextView textView = new TextView(choiceDialog.context);
                textView.setTextSize(16.0f);
                AbsoluteLayout.LayoutParams absoluteLayoutParams2 = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 16 / 320, 3 * ScreenConst.width / 320);
                screenViews2.rootLayout.addView(textView, absoluteLayoutParams2);
                screenViews2.titleLabel = textView;
                view4.setTag(screenViews2);
                headerViews = screenViews2;
            } else {
                view4 = view2;
                headerViews = (ScreenViews) view2.getTag();
            }
            // The header's image and its text, labels[1], are the same for every header, but they
            // are set on each bind like the card fields.
            headerViews.bottomImage.setBackgroundResource(2131165453);
            headerViews.titleLabel.setText(ChoiceDialog.labels[1]);
            return view4;
        }
        // The card layout is shared by types 1 and 2. Type 2 differs only in the colours, texts
        // and visibility it sets after the common binding further down.
        if (view2 == null) {
            ScreenViews screenViews3 = new ScreenViews();
            AbsoluteLayout inflateView2 = new AbsoluteLayout(choiceDialog.context);
            view3 = inflateView2;
            view3.setMinimumHeight(ScreenConst.height / 8);
            screenViews3.rootLayout = inflateView2;
            ImageView imageView2 = new ImageView(context);
            // The large left image starts 1/320 of the width in from the top left and is one
            // eighth of the screen height tall, matching the row's minimum height set just above.
            AbsoluteLayout.LayoutParams absoluteLayoutParams3 = new AbsoluteLayout.LayoutParams(200 * ScreenConst.width / 320, ScreenConst.height / 8, ScreenConst.width / 320, ScreenConst.width / 320);
            screenViews3.rootLayout.addView(imageView2, absoluteLayoutParams3);
            screenViews3.leftIcon = imageView2;
            ImageView imageView3 = new ImageView(context);
            AbsoluteLayout.LayoutParams absoluteLayoutParams4 = new AbsoluteLayout.LayoutParams(8 * ScreenConst.width / 320, 15 * ScreenConst.width / 320, ScreenConst.width / 320, 30 * ScreenConst.width / 320);
            screenViews3.rootLayout.addView(imageView3, absoluteLayoutParams4);
            screenViews3.leftEdge = imageView3;
            ImageView imageView4 = new ImageView(context);
            AbsoluteLayout.LayoutParams absoluteLayoutParams5 = new AbsoluteLayout.LayoutParams(8 * ScreenConst.width / 320, 15 * ScreenConst.width / 320, 302 * ScreenConst.width / 320, 30 * ScreenConst.width / 320);
            screenViews3.rootLayout.addView(imageView4, absoluteLayoutParams5);
            screenViews3.rightEdge = imageView4;
            ImageView imageView5 = new ImageView(context);
            AbsoluteLayout.LayoutParams absoluteLayoutParams6 = new AbsoluteLayout.LayoutParams(41 * ScreenConst.width / 320, 32 * ScreenConst.width / 320, 20 * ScreenConst.width / 320, 8 * ScreenConst.width / 320);
            screenViews3.rootLayout.addView(imageView5, absoluteLayoutParams6);
            screenViews3.bottomEdge = imageView5;
            ImageView imageView6 = new ImageView(context);
            AbsoluteLayout.LayoutParams absoluteLayoutParams7 = new AbsoluteLayout.LayoutParams(25 * ScreenConst.width / 320, 25 * ScreenConst.width / 320, 28 * ScreenConst.width / 320, 12 * ScreenConst.width / 320);
            screenViews3.rootLayout.addView(imageView6, absoluteLayoutParams7);
            screenViews3.badgeIcon = imageView6;
            OutlinedTextView2 outlinedTextView = new OutlinedTextView2(context, 1);
            // The outline colour and stroke width are written straight into the OutlinedTextView2
            // fields before any text is set. The text colour is set later, at bind time.
            outlinedTextView.fillColor = -16777216;
            outlinedTextView.strokeWidth = 8.0f;
            outlinedTextView.setTextSize(0, ResUtil.sizeCaption);
            AbsoluteLayout.LayoutParams absoluteLayoutParams8 = new AbsoluteLayout.LayoutParams(-2, -2, 30 * ScreenConst.width / 320, 30 * ScreenConst.width / 320);
            screenViews3.rootLayout.addView(outlinedTextView, absoluteLayoutParams8);
            screenViews3.outlinedText = outlinedTextView;
            // A focusable, single-line view with MARQUEE ellipsis. A repeat limit of -1 makes the
            // marquee scroll without end instead of stopping after a fixed number of passes.
            ScrollForeverTextView scrollForeverTextView = new ScrollForeverTextView(context, 0);
            scrollForeverTextView.setTextSize(0, ResUtil.sizeText);
            scrollForeverTextView.setFocusable(true);
            scrollForeverTextView.setSingleLine(true);
            scrollForeverTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            scrollForeverTextView.setMarqueeRepeatLimit(-1);
            AbsoluteLayout.LayoutParams absoluteLayoutParams9 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 80 / 320, -2, ScreenConst.width * 70 / 320, ScreenConst.width * 28 / 320);
            screenViews3.rootLayout.addView(scrollForeverTextView, absoluteLayoutParams9);
            screenViews3.scrollText = scrollForeverTextView;
            ImageView imageView7 = new ImageView(context);
            AbsoluteLayout.LayoutParams absoluteLayoutParams10 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 15 / 320, ScreenConst.width * 15 / 320, ScreenConst.width * 70 / 320, ScreenConst.width * 10 / 320);
            screenViews3.rootLayout.addView(imageView7, absoluteLayoutParams10);
            screenViews3.badgeImage = imageView7;
            TextView textView2 = new TextView(context);
            textView2.setTextSize(0, ResUtil.sizeSubtitle);
            AbsoluteLayout.LayoutParams absoluteLayoutParams11 = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 90 / 320, ScreenConst.width * 9 / 320);
            screenViews3.rootLayout.addView(textView2, absoluteLayoutParams11);
            screenViews3.titleLabel2 = textView2;
            ImageView imageView8 = new ImageView(context);
            AbsoluteLayout.LayoutParams absoluteLayoutParams12 = new AbsoluteLayout.LayoutParams(ScreenConst.width * 15 / 320, ScreenConst.width * 15 / 320, ScreenConst.width * 140 / 320, ScreenConst.width * 10 / 320);
            screenViews3.rootLayout.addView(imageView8, absoluteLayoutParams12);
            screenViews3.cornerImage = imageView8;
            TextView textView3 = new TextView(context);
            textView3.setTextSize(0, ResUtil.sizeSubtitle);
            AbsoluteLayout.LayoutParams absoluteLayoutParams13 = new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 160 / 320, ScreenConst.width * 9 / 320);
            screenViews3.rootLayout.addView(textView3, absoluteLayoutParams13);
            screenViews3.countLabel = textView3;
            ImageView imageView9 = new ImageView(context);
            AbsoluteLayout.LayoutParams absoluteLayoutParams14 = new AbsoluteLayout.LayoutParams(200 * ScreenConst.width / 320, 20 * ScreenConst.width / 320, 70 * ScreenConst.width / 320, 50 * ScreenConst.width / 320);
            screenViews3.rootLayout.addView(imageView9, absoluteLayoutParams14);
            screenViews3.divider = imageView9;
            TextView textView4 = new TextView(context);
            textView4.setTextSize(0, ResUtil.sizeSubtitle);
            AbsoluteLayout.LayoutParams absoluteLayoutParams15 = new AbsoluteLayout.LayoutParams(-2, -2, 75 * ScreenConst.width / 320, 52 * ScreenConst.width / 320);
            screenViews3.rootLayout.addView(textView4, absoluteLayoutParams15);
            screenViews3.valueLabel = textView4;
            ImageView imageView10 = new ImageView(context);
            AbsoluteLayout.LayoutParams absoluteLayoutParams16 = new AbsoluteLayout.LayoutParams(80 * ScreenConst.width / 320, 25 * ScreenConst.width / 320, 210 * ScreenConst.width / 320, 25 * ScreenConst.width / 320);
            screenViews3.rootLayout.addView(imageView10, absoluteLayoutParams16);
            screenViews3.shadow = imageView10;
            TextView textView5 = new TextView(context);
            textView5.setTextSize(0, ResUtil.sizeSmall);
            AbsoluteLayout.LayoutParams absoluteLayoutParams17 = new AbsoluteLayout.LayoutParams(-2, -2, 230 * ScreenConst.width / 320, 27 * ScreenConst.width / 320);
            screenViews3.rootLayout.addView(textView5, absoluteLayoutParams17);
            screenViews3.footerLabel = textView5;
            view3.setTag(screenViews3);
            screenViews = screenViews3;
        } else {
            view3 = view2;
            screenViews = (ScreenViews) view2.getTag();
        }
        // The row background and the edge images are set on every bind, even though they never
        // change, so recycled and new cards look the same.
        screenViews.rootLayout.setBackgroundColor(ScreenConst.toArgb32(14470063));
        // ClickRouter receives this adapter, the position and the code 7. It is rebuilt on each
        // bind so a recycled card reports its current position.
        screenViews.leftIcon.setOnClickListener(new ClickRouter(this, i2, 7));
        screenViews.leftEdge.setBackgroundResource(2131165523);
        screenViews.rightEdge.setBackgroundResource(2131165523);
        // Both edges use the same image. Rotating the right one by 180 degrees makes it mirror the
        // left one.
        screenViews.rightEdge.setRotation(180.0f);
        screenViews.bottomEdge.setBackgroundResource(2131168011);
        // getEntry returns null for the header slot and for positions past the end. In that case
        // nothing below runs, so a recycled card keeps the texts and images it showed last.
        ItemRecord entry = getEntry(i2);
        if (entry != null) {
            // A throwaway CityState is filled from the entry only to build a portrait model. cost
            // is narrowed to byte for tileX, so values outside -128 to 127 wrap around.
            CityState itemTemplate = new CityState();
            itemTemplate.tileX = (byte) entry.cost;
            itemTemplate.hidden = entry.kind;
            itemTemplate.orientation = entry.rank;
            // Called after tileX, hidden and orientation are filled in, and on the same object.
            // The byte cast keeps only the low 8 bits of the value that getStat returns.
            itemTemplate.setFlagBits((byte) itemTemplate.getStat((byte) 2, false));
            // the portrait is left out while the look has no frame (no sprite data), as
            // RingMenuView leaves out a figure without a model
            ImageHolder portrait = Sprite.getFrame(itemTemplate.buildDefaultModel(false));
            if (portrait != null) {
                Bitmap bitmap = portrait.bitmap;
                Matrix matrix = new Matrix();
                // postScale(-1, 1) mirrors the frame horizontally. createBitmap with filter true
                // makes a new bitmap from it, so the cached frame itself is left unmirrored.
                matrix.postScale(-1.0f, 1.0f);
                Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(createBitmap);
                screenViews.badgeIcon.setImageDrawable(bitmapDrawable);
            }
            screenViews.outlinedText.setText("Lv" + entry.value);
            screenViews.outlinedText.getPaint().setFakeBoldText(true);
            screenViews.outlinedText.setTextColor(-1);
            screenViews.scrollText.setText(entry.name);
            screenViews.scrollText.setTextColor(ScreenConst.toArgb32(4734772));
            screenViews.badgeImage.setBackgroundResource(2131167411);
            LayoutUtil.appendAndSetText(new StringBuilder(""), entry.id, screenViews.titleLabel2);
            screenViews.titleLabel2.setTextColor(ScreenConst.toArgb32(4734772));
            screenViews.cornerImage.setBackgroundResource(2131167457);
            // The count label is built as the label, two spaces, "X:", the slot and " Y:", and
            // LayoutUtil.appendAndSetText is given this builder, the tier and the label.
            LayoutUtil.appendAndSetText(new StringBuilder().append(entry.label).append("  X:").append(entry.slot).append(" Y:"), entry.tier, screenViews.countLabel);
            screenViews.countLabel.setTextColor(ScreenConst.toArgb32(4734772));
            // The base bitmap is decoded once per bind and used for both gradient colours, the one
            // just below and the type 2 colour further down.
            Bitmap decodeResource = BitmapFactory.decodeResource(choiceDialog.getResources(), 2131165524);
            Bitmap createGradientBitmap = ChoiceDialog.createGradientBitmap(decodeResource, ScreenConst.toArgb32(11565690));
            screenViews.divider.setImageBitmap(createGradientBitmap);
            screenViews.valueLabel.setText(entry.description);
            screenViews.valueLabel.setTextColor(ScreenConst.toArgb32(16773014));
            screenViews.shadow.setBackgroundResource(2131165681);
            screenViews.footerLabel.setText(ResUtil.getResString(2131625095));
            screenViews.footerLabel.setTextColor(-1);
            screenViews.footerLabel.setOnClickListener(new androidx.appcompat.app.ScreenClickListener(entry, 11));
            // Type 2 cards, those after the header, get muted colours, a fixed resource string
            // instead of the coordinates, a second gradient, and a hidden shadow and footer (4 is
            // INVISIBLE). Nothing in the type 1 path makes these views visible again. Recycling by
            // view type keeps hidden views inside type 2 rows, so they never reach a type 1 card.
            if (itemViewType == 2) {
                screenViews.scrollText.setTextColor(ScreenConst.toArgb32(8027004));
                screenViews.titleLabel2.setTextColor(ScreenConst.toArgb32(8027004));
                screenViews.countLabel.setText(ResUtil.getResString(2131626877));
                screenViews.countLabel.setTextColor(ScreenConst.toArgb32(8027004));
                Bitmap createGradientBitmap2 = ChoiceDialog.createGradientBitmap(decodeResource, ScreenConst.toArgb32(11376761));
                screenViews.divider.setImageBitmap(createGradientBitmap2);
                screenViews.valueLabel.setTextColor(ScreenConst.toArgb32(14535600));
                screenViews.shadow.setVisibility(4);
                screenViews.footerLabel.setVisibility(4);
            }
        }
        return view3;
    }

    /**
     * Builds a type 4 row, an icon and a single-line name, for an Item from the array held in the
     * context field. The Item is looked up by position in that array, which is the same array the
     * constructor gave the base adapter.
     */
    private final View getSimpleItemView(int i2, View view2, ViewGroup viewGroup) {
        View view3;
        ActionScreen actionScreen = (ActionScreen) this.owner;
        // For type 4 the context field holds the Item array, not a Context.
        Item itemEntry = ((Item[]) this.context)[i2];
        ItemInfoHolder itemInfoHolder;
        if (view2 == null) {
            itemInfoHolder = new ItemInfoHolder();
            AbsoluteLayout absoluteLayout = new AbsoluteLayout(actionScreen.context);
            view3 = absoluteLayout;
            ImageView imageView = new ImageView(actionScreen.context);
            // A square icon 32 design units wide, 3 units from the left and 5 from the top. It is
            // 48 pixels square on a 480-pixel-wide screen.
            absoluteLayout.addView(imageView, new AbsoluteLayout.LayoutParams(ScreenConst.width * 32 / 320, ScreenConst.width * 32 / 320, ScreenConst.width * 3 / 320, ScreenConst.width * 5 / 320));
            itemInfoHolder.iconView = imageView;
            TextView textView = new TextView(actionScreen.context);
            textView.setTextSize(0, ResUtil.sizeHeading);
            textView.setSingleLine();
            textView.setTextColor(-16777216);
            absoluteLayout.addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 45 / 320, ScreenConst.width * 10 / 320));
            itemInfoHolder.nameView = textView;
            view3.setTag(itemInfoHolder);
        } else {
            view3 = view2;
            itemInfoHolder = (ItemInfoHolder) view2.getTag();
        }
        short levelBoost = itemEntry.levelBoost;
        // The icon resource comes from the item's tier and levelBoost through ResUtil.getIconId.
        // It is applied as the background, not as the image content.
        int iconId = ResUtil.getIconId(itemEntry.tier, levelBoost);
        itemInfoHolder.iconView.setBackgroundResource(iconId);
        String str = itemEntry.displayName;
        // Only equipment gets a count suffix. A tierLevel of 3 shows the name followed by " x 3",
        // while other items show the bare displayName.
        if (itemEntry.isEquipment()) {
            str = str + " x " + ((int) itemEntry.tierLevel);
        }
        itemInfoHolder.nameView.setText(str);
        return view3;
    }

    /**
     * Builds a type 5 status row for InfoPanel.items, made of three stacked background strips, a
     * portrait with a preview view, three lines of text, a right-aligned status and two state
     * buttons. Each child is first added with provisional params, and then re-added at x = anchorX
     * - width * ax and y = anchorY - height * ay. Here ax and ay are 0, 0.5 or 1, for anchoring on
     * the left or top edge, the centre, or the right or bottom edge.
     */
    private final View getStatusView(int i2, View view2, ViewGroup viewGroup) {
        ListItemViews listItemViews;
        View view3;
        Context context = (Context) this.context;
        InfoPanel report = (InfoPanel) this.owner;
        ItemTemplate itemTemplate = (ItemTemplate) report.items.get(i2);
        if (view2 == null) {
            listItemViews = new ListItemViews();
            AbsoluteLayout absoluteLayout = new AbsoluteLayout(context);
            view3 = absoluteLayout;
            view3.setOnClickListener(null);
            float layoutWidth = ScreenConst.width;
            // Converts design units to pixels. On a 480-pixel-wide screen scale is 1.5, so 21
            // design units become (int)(21 * 1.5) = 31 pixels.
            float scale = layoutWidth / 320.0f;
            View inflateView = LayoutUtil.createBackgroundImage(context, 2131165388);
            // The scale * 0 term is zero, so fullWidth equals the screen width truncated to int.
            int fullWidth = (int) (layoutWidth - scale * 0.0f);
            AbsoluteLayout.LayoutParams absoluteLayoutParams = new AbsoluteLayout.LayoutParams(fullWidth, (int) (21.0f * scale), 0, 0);
            absoluteLayout.removeView(inflateView);
            absoluteLayout.addView(inflateView, absoluteLayoutParams);
            double centerX = ScreenConst.centerX;
            double top = 0.0f;
            ViewGroup.LayoutParams layoutParams = inflateView.getLayoutParams();
            if (layoutParams != null) {
                absoluteLayout.removeView(inflateView);
                // Re-adds the strip centred horizontally on ScreenConst.centerX, so x = centerX -
                // width / 2, with its top edge at y = top. The ay factor is 0.
                absoluteLayout.addView(inflateView, new AbsoluteLayout.LayoutParams(layoutParams.width, layoutParams.height, (int) (centerX - layoutParams.width * 0.5d), (int) (top - layoutParams.height * 0.0d)));
            }
            // The strips stack downward, each one's top being the previous one's bottom. With
            // scale 1.5 their heights are 31, 60 and 28 pixels, so the second starts at 31, the
            // third at 91, and bottom ends at 119.
            float top2 = inflateView.getLayoutParams().height + 0.0f;
            View inflateView2 = LayoutUtil.createBackgroundImage(context, 2131165387);
            AbsoluteLayout.LayoutParams absoluteLayoutParams2 = new AbsoluteLayout.LayoutParams(fullWidth, (int) (40.0f * scale), 0, 0);
            absoluteLayout.removeView(inflateView2);
            absoluteLayout.addView(inflateView2, absoluteLayoutParams2);
            double centerX2 = ScreenConst.centerX;
            double top2Value = top2;
            ViewGroup.LayoutParams layoutParams2 = inflateView2.getLayoutParams();
            if (layoutParams2 != null) {
                absoluteLayout.removeView(inflateView2);
                absoluteLayout.addView(inflateView2, new AbsoluteLayout.LayoutParams(layoutParams2.width, layoutParams2.height, (int) (centerX2 - layoutParams2.width * 0.5d), (int) (top2Value - layoutParams2.height * 0.0d)));
            }
            float top3 = top2 + inflateView2.getLayoutParams().height;
            View inflateView3 = LayoutUtil.createBackgroundImage(context, 2131165386);
            AbsoluteLayout.LayoutParams absoluteLayoutParams3 = new AbsoluteLayout.LayoutParams(fullWidth, (int) (scale * 19.0f), 0, 0);
            absoluteLayout.removeView(inflateView3);
            absoluteLayout.addView(inflateView3, absoluteLayoutParams3);
            double centerX3 = ScreenConst.centerX;
            double top3Value = top3;
            ViewGroup.LayoutParams layoutParams3 = inflateView3.getLayoutParams();
            if (layoutParams3 != null) {
                absoluteLayout.removeView(inflateView3);
                absoluteLayout.addView(inflateView3, new AbsoluteLayout.LayoutParams(layoutParams3.width, layoutParams3.height, (int) (centerX3 - layoutParams3.width * 0.5d), (int) (top3Value - layoutParams3.height * 0.0d)));
            }
            // bottom is the total height of the three strips. The portrait, the preview and both
            // buttons are anchored upward from this value.
            float bottom = top3 + inflateView3.getLayoutParams().height;
            float rightEdge = ScreenConst.width;
            float margin = scale * 10.0f;
            View inflateView4 = LayoutUtil.createBackgroundImage(context, 2131168563);
            AbsoluteLayout.LayoutParams absoluteLayoutParams4 = new AbsoluteLayout.LayoutParams((int) (78.0f * scale), (int) (53.0f * scale), 0, 0);
            absoluteLayout.removeView(inflateView4);
            absoluteLayout.addView(inflateView4, absoluteLayoutParams4);
            double marginValue = margin;
            double bottomValue = bottom;
            ViewGroup.LayoutParams layoutParams4 = inflateView4.getLayoutParams();
            if (layoutParams4 != null) {
                absoluteLayout.removeView(inflateView4);
                // The portrait is bottom-aligned (ay = 1) at x = margin. With scale 1.5 it is 117
                // by 79 pixels at x = 15, y = 119 - 79 = 40.
                absoluteLayout.addView(inflateView4, new AbsoluteLayout.LayoutParams(layoutParams4.width, layoutParams4.height, (int) (marginValue - layoutParams4.width * 0.0d), (int) (bottomValue - layoutParams4.height * 1.0d)));
            }
            float portraitWidth = inflateView4.getLayoutParams().width;
            float gap = 8.0f * scale;
            // The text column starts past the portrait plus a gap. With scale 1.5 that is 117 + 12
            // + 15 = 144 pixels.
            float textLeft = portraitWidth + gap + margin;
            PreviewView animationFactory = new PreviewView(context, 1);
            // The preview view is square, with a side equal to the stacked strip height truncated
            // to int, which is 119 pixels with scale 1.5.
            int animationSize = (int) bottomValue;
            AbsoluteLayout.LayoutParams absoluteLayoutParams5 = new AbsoluteLayout.LayoutParams(animationSize, animationSize, 0, 0);
            absoluteLayout.removeView(animationFactory);
            absoluteLayout.addView(animationFactory, absoluteLayoutParams5);
            AbsoluteLayout.LayoutParams layoutParams5 = (AbsoluteLayout.LayoutParams) inflateView4.getLayoutParams();
            int portraitX = layoutParams5.x;
            // The portrait's horizontal centre, from its final params. width / 2 is integer
            // division before the addition.
            double portraitCenterX = layoutParams5.width / 2 + portraitX;
            double animationBottom = bottom - 25.0f * scale;
            ViewGroup.LayoutParams layoutParams6 = animationFactory.getLayoutParams();
            if (layoutParams6 != null) {
                absoluteLayout.removeView(animationFactory);
                // The preview is centred on the portrait and its bottom sits 25 design units above
                // bottom. With scale 1.5 that is x = 75 - 59.5, giving 15, and y = 119 - 37.5 -
                // 119, giving -37, so it overhangs the top of the row.
                absoluteLayout.addView(animationFactory, new AbsoluteLayout.LayoutParams(layoutParams6.width, layoutParams6.height, (int) (portraitCenterX - layoutParams6.width * 0.5d), (int) (animationBottom - layoutParams6.height * 1.0d)));
            }
            // Stored as config so that each bind can point its target at the model of the current
            // item.
            listItemViews.config = animationFactory;
            int textSizeValue = ResUtil.sizeText;
            float textTop = scale * 11.0f;
            ScrollForeverTextView scrollForeverTextView = new ScrollForeverTextView(context, 0);
            scrollForeverTextView.setTextColor(Color.rgb(255, 255, 255));
            float textSize = textSizeValue;
            scrollForeverTextView.setTextSize(0, textSize);
            scrollForeverTextView.setSingleLine(true);
            TextUtils.TruncateAt marquee = TextUtils.TruncateAt.MARQUEE;
            scrollForeverTextView.setEllipsize(marquee);
            scrollForeverTextView.setMarqueeRepeatLimit(-1);
            // The params here are provisional. The block below keeps their width and height but
            // moves the title to (textLeft, textTop), which is 144 by 16 pixels with scale 1.5.
            absoluteLayout.addView(scrollForeverTextView, new AbsoluteLayout.LayoutParams(ScreenConst.width * 92 / 320, -2, ScreenConst.width * 50 / 320, ScreenConst.width * 8 / 320));
            double textLeftValue = textLeft;
            double textTopValue = textTop;
            ViewGroup.LayoutParams layoutParams7 = scrollForeverTextView.getLayoutParams();
            if (layoutParams7 != null) {
                absoluteLayout.removeView(scrollForeverTextView);
                absoluteLayout.addView(scrollForeverTextView, new AbsoluteLayout.LayoutParams(layoutParams7.width, layoutParams7.height, (int) (textLeftValue - layoutParams7.width * 0.0d), (int) (textTopValue - layoutParams7.height * 0.0d)));
            }
            listItemViews.title = scrollForeverTextView;
            float lineHeight = scale * 20.0f;
            // Text lines are spaced lineHeight apart. With scale 1.5 the value line sits at 16.5 +
            // 30 = 46.5, truncated to 46, and the label line at 76.5, truncated to 76.
            float secondLine = textTop + lineHeight;
            TextView textView = new TextView(context);
            textView.setTextColor(Color.rgb(255, 255, 255));
            textView.setTextSize(0, textSize);
            absoluteLayout.addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 203 / 320, ScreenConst.width * 8 / 320));
            double secondLineValue = secondLine;
            ViewGroup.LayoutParams layoutParams8 = textView.getLayoutParams();
            if (layoutParams8 != null) {
                absoluteLayout.removeView(textView);
                absoluteLayout.addView(textView, new AbsoluteLayout.LayoutParams(layoutParams8.width, layoutParams8.height, (int) (textLeftValue - layoutParams8.width * 0.0d), (int) (secondLineValue - layoutParams8.height * 0.0d)));
            }
            listItemViews.valueText = textView;
            TextView textView2 = new TextView(context);
            textView2.setTextColor(Color.rgb(255, 255, 255));
            textView2.setTextSize(0, textSize);
            textView2.setSingleLine(true);
            textView2.setEllipsize(marquee);
            textView2.setMarqueeRepeatLimit(-1);
            absoluteLayout.addView(textView2, new AbsoluteLayout.LayoutParams(-2, -2, ScreenConst.width * 143 / 320, ScreenConst.width * 8 / 320));
            double thirdLineValue = secondLine + lineHeight;
            ViewGroup.LayoutParams layoutParams9 = textView2.getLayoutParams();
            if (layoutParams9 != null) {
                absoluteLayout.removeView(textView2);
                absoluteLayout.addView(textView2, new AbsoluteLayout.LayoutParams(layoutParams9.width, layoutParams9.height, (int) (textLeftValue - layoutParams9.width * 0.0d), (int) (thirdLineValue - layoutParams9.height * 0.0d)));
            }
            listItemViews.labelText = textView2;
            float buttonLeft = 220.0f * scale;
            TextView textView4 = new TextView(context);
            textView4.setTextColor(Color.rgb(255, 255, 255));
            textView4.setTextSize(0, textSize);
            textView4.setSingleLine(true);
            textView4.setEllipsize(marquee);
            textView4.setMarqueeRepeatLimit(-1);
            textView4.setGravity(5);
            AbsoluteLayout.LayoutParams absoluteLayoutParams6 = new AbsoluteLayout.LayoutParams((int) (100.0f * scale), (int) lineHeight, 0, 0);
            absoluteLayout.removeView(textView4);
            absoluteLayout.addView(textView4, absoluteLayoutParams6);
            // The status box is right-aligned (ax = 1) with its right edge one lineHeight in from
            // the screen edge. On a 480-pixel screen it is 150 pixels wide, so its x is 480 - 30 -
            // 150 = 300, and gravity 5 (RIGHT) pushes the text to that edge.
            double statusRight = rightEdge - lineHeight;
            ViewGroup.LayoutParams layoutParams10 = textView4.getLayoutParams();
            if (layoutParams10 != null) {
                absoluteLayout.removeView(textView4);
                absoluteLayout.addView(textView4, new AbsoluteLayout.LayoutParams(layoutParams10.width, layoutParams10.height, (int) (statusRight - layoutParams10.width * 1.0d), (int) (textTopValue - layoutParams10.height * 0.0d)));
            }
            listItemViews.statusText = textView4;
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(InfoPanel.pressedEnabledStates(), report.getResources().getDrawable(2131167978));
            stateListDrawable.addState(InfoPanel.enabledStates(), report.getResources().getDrawable(2131167977));
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundDrawable(stateListDrawable);
            // These listeners are created once per view with only a code, 0 or 1, and no position.
            // The only per-item value the two buttons carry is their view id, taken from label2,
            // which is why every bind sets the id again.
            imageView.setId(itemTemplate.label2);
            imageView.setOnClickListener(new ReportClickListener(this, 0));
            int buttonSize = (int) (scale * 36.0f);
            AbsoluteLayout.LayoutParams absoluteLayoutParams7 = new AbsoluteLayout.LayoutParams(buttonSize, buttonSize, 0, 0);
            absoluteLayout.removeView(imageView);
            absoluteLayout.addView(imageView, absoluteLayoutParams7);
            double buttonLeftValue = buttonLeft;
            // Both buttons share the left edge buttonLeft and are bottom-aligned. The large one
            // ends gap above bottom and the small one ends margin above it. With scale 1.5 they
            // end at 107 and 104 pixels.
            double buttonBottom = bottom - gap;
            ViewGroup.LayoutParams layoutParams11 = imageView.getLayoutParams();
            if (layoutParams11 != null) {
                absoluteLayout.removeView(imageView);
                absoluteLayout.addView(imageView, new AbsoluteLayout.LayoutParams(layoutParams11.width, layoutParams11.height, (int) (buttonLeftValue - layoutParams11.width * 0.0d), (int) (buttonBottom - layoutParams11.height * 1.0d)));
            }
            listItemViews.iconLeft = imageView;
            StateListDrawable stateListDrawable2 = new StateListDrawable();
            stateListDrawable2.addState(InfoPanel.pressedEnabledStateSet(), report.getResources().getDrawable(2131165647));
            stateListDrawable2.addState(InfoPanel.enabledStateSet(), report.getResources().getDrawable(2131165646));
            ImageView imageView2 = new ImageView(context);
            imageView2.setBackgroundDrawable(stateListDrawable2);
            imageView2.setId(itemTemplate.label2);
            imageView2.setOnClickListener(new ReportClickListener(this, 1));
            int smallButtonSize = (int) (scale * 30.0f);
            AbsoluteLayout.LayoutParams absoluteLayoutParams8 = new AbsoluteLayout.LayoutParams(smallButtonSize, smallButtonSize, 0, 0);
            absoluteLayout.removeView(imageView2);
            absoluteLayout.addView(imageView2, absoluteLayoutParams8);
            double smallButtonBottom = bottom - margin;
            ViewGroup.LayoutParams layoutParams12 = imageView2.getLayoutParams();
            if (layoutParams12 != null) {
                absoluteLayout.removeView(imageView2);
                absoluteLayout.addView(imageView2, new AbsoluteLayout.LayoutParams(layoutParams12.width, layoutParams12.height, (int) (buttonLeftValue - layoutParams12.width * 0.0d), (int) (smallButtonBottom - 1.0d * layoutParams12.height)));
            }
            listItemViews.iconRight = imageView2;
            // The hint starts 3 design units inside the large button's right edge. With scale 1.5
            // that is 54 - 4.5 + 330 = 379.5 pixels, truncated when it is re-added.
            float hintLeft = imageView.getLayoutParams().width - scale * 3.0f + buttonLeft;
            TextView textView3 = new TextView(context);
            textView3.setTextColor(Color.rgb(0, 255, 0));
            textView3.setTextSize(0, textSize);
            textView3.setSingleLine(true);
            textView3.setEllipsize(marquee);
            textView3.setMarqueeRepeatLimit(-1);
            textView3.setGravity(3);
            textView3.setGravity(16);
            AbsoluteLayout.LayoutParams absoluteLayoutParams9 = new AbsoluteLayout.LayoutParams((int) (scale * 58.0f), (int) (15.0f * scale), 0, 0);
            absoluteLayout.removeView(textView3);
            absoluteLayout.addView(textView3, absoluteLayoutParams9);
            double hintLeftValue = hintLeft;
            // The hint is centred vertically on the large button (ay = 0.5), using
            // RegionLayout.centerY of that button as the anchor.
            double hintCenterY = RegionLayout.centerY(imageView);
            ViewGroup.LayoutParams layoutParams13 = textView3.getLayoutParams();
            if (layoutParams13 != null) {
                absoluteLayout.removeView(textView3);
                absoluteLayout.addView(textView3, new AbsoluteLayout.LayoutParams(layoutParams13.width, layoutParams13.height, (int) (hintLeftValue - 0.0d * layoutParams13.width), (int) (hintCenterY - 0.5d * layoutParams13.height)));
            }
            listItemViews.hintView = textView3;
            view3.setPadding(0, 0, 0, 0);
            view3.setTag(listItemViews);
        } else {
            view3 = view2;
            listItemViews = (ListItemViews) view2.getTag();
        }
        // Binding starts here and runs for new and recycled rows alike. Every view whose
        // visibility changes below gets it set in every branch, so no state from an earlier item
        // is left over.
        listItemViews.config.target = ItemTemplate.modelOf(itemTemplate);
        listItemViews.iconLeft.setId(itemTemplate.label2);
        listItemViews.iconRight.setId(itemTemplate.label2);
        listItemViews.title.setText(itemTemplate.name);
        // An orientation from 0 to 4 picks a race name through ResUtil, and any other value shows
        // "--". colorTag indexes ResUtil.colorNames without a range check, so it must lie inside
        // that array.
        listItemViews.labelText.setText(StringUtil.concat((itemTemplate.orientation < 0 || itemTemplate.orientation >= 5) ? "--" : ResUtil.getRaceName(itemTemplate.orientation), " ").append(ResUtil.getSexName(itemTemplate.hidden)).append(" ").append(ResUtil.getResString(ResUtil.colorNames[itemTemplate.colorTag])).toString());
        LayoutUtil.appendAndSetText(new StringBuilder("Lv"), itemTemplate.tier, listItemViews.valueText);
        // Locked items hide the large button and show the small one with a hint. The hint's text
        // size depends on GameState.layoutMode, and layout mode 2 uses the tiny size.
        if (itemTemplate.locked) {
            listItemViews.statusText.setText(ResUtil.getResString(2131626036));
            listItemViews.iconLeft.setVisibility(4);
            listItemViews.iconRight.setVisibility(0);
            listItemViews.hintView.setVisibility(0);
            String resString = ResUtil.getResString(2131626033);
            if (GameState.layoutMode == 2) {
                listItemViews.hintView.setTextSize(0, ResUtil.sizeTiny);
            } else {
                listItemViews.hintView.setTextSize(0, ResUtil.sizeText);
            }
            listItemViews.hintView.setText(resString);
            listItemViews.hintView.setTextColor(Color.rgb(221, 51, 84));
        } else {
            // Days left in a ten-day window that opens at startTime. 864000000 ms is ten days and
            // 8.64E07 ms is one day. For example, startTime 2.5 days ago leaves 7.5 days, and ceil
            // gives 8. Zero or less means the window has passed.
            int ceil = (int) Math.ceil((itemTemplate.startTime + 864000000L - System.currentTimeMillis()) / 8.64E07);
            // A window that has already passed shows the opposite buttons to a locked item: the
            // large button is visible and the small one hidden, with its own hint text and colour.
            if (ceil <= 0) {
                listItemViews.statusText.setText(ResUtil.getResString(2131626038));
                listItemViews.iconLeft.setVisibility(0);
                listItemViews.iconRight.setVisibility(4);
                listItemViews.hintView.setVisibility(0);
                String resString2 = ResUtil.getResString(2131626032);
                if (GameState.layoutMode == 2) {
                    // Unlike the other branch, layout mode 2 here sets the size directly as 7/320
                    // of the width in pixels, which is 10 pixels on a 480-pixel screen.
                    listItemViews.hintView.setTextSize(0, ScreenConst.width * 7 / 320);
                } else {
                    listItemViews.hintView.setTextSize(0, ResUtil.sizeText);
                }
                listItemViews.hintView.setText(resString2);
                listItemViews.hintView.setTextColor(Color.rgb(95, 195, 88));
            } else {
                // While days remain, the count is formatted into the status text, and both buttons
                // and the hint are hidden.
                String formattedString = ResUtil.getFormattedString(new Object[]{Integer.valueOf(ceil)}, 2131626041);
                listItemViews.statusText.setText(formattedString);
                listItemViews.iconLeft.setVisibility(4);
                listItemViews.iconRight.setVisibility(4);
                listItemViews.hintView.setVisibility(4);
            }
        }
        return view3;
    }

    /**
     * For type 3 the count comes from ChoiceDialog rather than from the base data. It is
     * records.length plus labels.length - 1, so with 2 labels and 5 records it gives 6, which
     * leaves one extra position for the header that getEntry maps to null.
     */
    @Override
    public int getCount() {
        switch (this.viewType) {
            case 3:
                return ((ChoiceDialog) this.owner).records.length + (ChoiceDialog.labels.length - 1);
            default:
                return super.getCount();
        }
    }

    /**
     * For type 3 the item comes from getEntry, so the header position and out-of-range positions
     * give null.
     */
    @Override
    public Object getItem(int i2) {
        switch (this.viewType) {
            case 3:
                return getEntry(i2);
            default:
                return super.getItem(i2);
        }
    }

    /**
     * For type 3 every row reports id 0. Other types keep the base adapter's answer.
     */
    @Override
    public long getItemId(int i2) {
        switch (this.viewType) {
            case 3:
                return 0;
            default:
                return super.getItemId(i2);
        }
    }

    /**
     * For type 3 the header at primaryRecords.length is type 0, earlier positions are type 1 and
     * later ones type 2. The values must stay below the 3 that getViewTypeCount reports.
     */
    @Override
    public int getItemViewType(int i2) {
        switch (this.viewType) {
            case 3: {
                ItemRecord[] itemRecordArr = ((ChoiceDialog) this.owner).primaryRecords;
                if (i2 == itemRecordArr.length) {
                    return 0;
                }
                return i2 < itemRecordArr.length ? 1 : 2;
            }
            default:
                return super.getItemViewType(i2);
        }
    }

    /**
     * Sends each call to the builder for viewType. Types 0, 1 and the default are built inline and
     * the rest in helper methods. Every branch casts owner and context without a check, so each
     * type needs the matching owner class and context contents.
     */
    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch  (viewType) {
            case 0: {
                final Context context = (Context) this.context;
                final ActionSheet actionSheet = (ActionSheet) this.owner;
                // Rows read ActionSheet.entries by position rather than the base adapter's data,
                // so the two arrays must line up.
                final ActionSheetEntry entry = actionSheet.entries[i];
                View rowView;
                final ActionSheetHolder actionSheetHolder;
                if (view == null) {
                    actionSheetHolder = new ActionSheetHolder();
                    AbsoluteLayout absoluteLayout = new AbsoluteLayout(context);
                    rowView = absoluteLayout;
                    actionSheetHolder.root = absoluteLayout;
                    // Left icon
                    final ImageView leftIcon = new ImageView(context);
                    absoluteLayout.addView(leftIcon, new AbsoluteLayout.LayoutParams(
                        8 * ScreenConst.width / 320,
                        15 * ScreenConst.width / 320,
                        2 * ScreenConst.width / 320,
                        10 * ScreenConst.width / 320));
                    actionSheetHolder.leftIcon = leftIcon;
                    // Right icon
                    final ImageView rightIcon = new ImageView(context);
                    absoluteLayout.addView(rightIcon, new AbsoluteLayout.LayoutParams(
                        8 * ScreenConst.width / 320,
                        15 * ScreenConst.width / 320,
                        302 * ScreenConst.width / 320,
                        10 * ScreenConst.width / 320));
                    actionSheetHolder.rightIcon = rightIcon;
                    // Bottom icon
                    final ImageView bottomIcon = new ImageView(context);
                    absoluteLayout.addView(bottomIcon, new AbsoluteLayout.LayoutParams(
                        39 * ScreenConst.width / 320,
                        32 * ScreenConst.width / 320,
                        18 * ScreenConst.width / 320,
                        2 * ScreenConst.width / 320));
                    actionSheetHolder.bottomIcon = bottomIcon;
                    // Title text
                    final TextView titleText = new TextView(context);
                    titleText.setTextSize(0, ResUtil.sizeNormal);
                    absoluteLayout.addView(titleText, new AbsoluteLayout.LayoutParams(-2, -2,
                        30 * ScreenConst.width / 320,
                        10 * ScreenConst.width / 320));
                    actionSheetHolder.titleText = titleText;
                    // Frame icon
                    final ImageView frameIcon = new ImageView(context);
                    absoluteLayout.addView(frameIcon, new AbsoluteLayout.LayoutParams(
                        41 * ScreenConst.width / 320,
                        32 * ScreenConst.width / 320,
                        65 * ScreenConst.width / 320,
                        2 * ScreenConst.width / 320));
                    actionSheetHolder.frameIcon = frameIcon;
                    // Badge icon
                    final ImageView badgeIcon = new ImageView(context);
                    absoluteLayout.addView(badgeIcon, new AbsoluteLayout.LayoutParams(
                        25 * ScreenConst.width / 320,
                        25 * ScreenConst.width / 320,
                        72 * ScreenConst.width / 320,
                        4 * ScreenConst.width / 320));
                    actionSheetHolder.badgeIcon = badgeIcon;
                    // Outlined text
                    final OutlinedTextView2 outlinedText = new OutlinedTextView2(context, 0);
                    outlinedText.fillColor = -16777216;
                    outlinedText.strokeWidth = 8.0f;
                    outlinedText.setTextSize(0, ResUtil.sizeCaption);
                    absoluteLayout.addView(outlinedText, new AbsoluteLayout.LayoutParams(-2, -2,
                        75 * ScreenConst.width / 320,
                        21 * ScreenConst.width / 320));
                    actionSheetHolder.outlinedText = outlinedText;
                    // Scroll text
                    final ScrollForeverTextView scrollText = new ScrollForeverTextView(context, 0);
                    scrollText.setTextSize(0, ResUtil.sizeText);
                    scrollText.setFocusable(true);
                    scrollText.setSingleLine(true);
                    scrollText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    scrollText.setMarqueeRepeatLimit(-1);
                    absoluteLayout.addView(scrollText, new AbsoluteLayout.LayoutParams(80 * ScreenConst.width / 320, -2,
                        110 * ScreenConst.width / 320,
                        10 * ScreenConst.width / 320));
                    actionSheetHolder.scrollText = scrollText;
                    // Sub text
                    final TextView subText = new TextView(context);
                    subText.setTextSize(0, ResUtil.sizeText);
                    absoluteLayout.addView(subText, new AbsoluteLayout.LayoutParams(-2, -2,
                        238 * ScreenConst.width / 320,
                        10 * ScreenConst.width / 320));
                    actionSheetHolder.subText = subText;
                    rowView.setTag(actionSheetHolder);
                } else {
                    rowView = view;
                    actionSheetHolder = (ActionSheetHolder) rowView.getTag();
                }
                actionSheetHolder.root.setBackgroundColor(ScreenConst.toArgb32(14470063));
                // A new ClickRouter with the position and code 4 is set on every bind, so a
                // recycled row reports the right entry.
                actionSheetHolder.root.setOnClickListener(new ClickRouter(this, i, 4));
                actionSheetHolder.leftIcon.setBackgroundResource(2131165523);
                actionSheetHolder.rightIcon.setBackgroundResource(2131165523);
                actionSheetHolder.rightIcon.setRotation(180.0f);
                // Determine indicator
                int indicator;
                // Only the first three positions take a resource from topIcons. Every later row
                // shows its rank as text, so position 4 shows "5". An entry of -1 in topIcons also
                // falls back to the number.
                if (i == 0) {
                    indicator = actionSheet.topIcons[0];
                } else if (i == 1) {
                    indicator = actionSheet.topIcons[1];
                } else if (i == 2) {
                    indicator = actionSheet.topIcons[2];
                } else {
                    indicator = -1;
                }
                if (indicator == -1) {
                    actionSheetHolder.titleText.setText("" + (i + 1));
                    actionSheetHolder.titleText.setTextColor(ScreenConst.toArgb32(4734772));
                    // setBackgroundColor and setBackgroundResource each replace the whole
                    // background. The two branches therefore overwrite each other cleanly when a
                    // row is recycled between a top position and a lower one.
                    actionSheetHolder.bottomIcon.setBackgroundColor(ScreenConst.toArgb32(14470063));
                } else {
                    actionSheetHolder.bottomIcon.setBackgroundResource(indicator);
                    // The title is cleared because a recycled row may still show a rank number
                    // from a lower position.
                    actionSheetHolder.titleText.setText("");
                }
                actionSheetHolder.frameIcon.setBackgroundResource(2131168011);
                // Create template
                CityState itemTemplate = new CityState();
                // The same portrait steps as the type 3 cards, except that tileY is copied as well
                // and the entry already holds byte-sized values, so nothing is narrowed here.
                itemTemplate.tileX = entry.tileX;
                itemTemplate.tileY = entry.tileY;
                itemTemplate.hidden = entry.height;
                itemTemplate.orientation = entry.depth;
                itemTemplate.setFlagBits((byte) itemTemplate.getStat((byte) 2, false));
                final ImageHolder portrait = Sprite.getFrame(itemTemplate.buildDefaultModel(false));
                // With no frame, the badge keeps whatever image a recycled row had before.
                if (portrait != null) {
                    final Bitmap bitmap = portrait.bitmap;
                    Matrix matrix = new Matrix();
                    matrix.postScale(-1.0f, 1.0f);
                    final Bitmap flipBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    final BitmapDrawable bitmapDrawable = new BitmapDrawable(flipBitmap);
                    actionSheetHolder.badgeIcon.setImageDrawable(bitmapDrawable);
                }
                actionSheetHolder.outlinedText.setText("Lv" + entry.level);
                actionSheetHolder.outlinedText.getPaint().setFakeBoldText(true);
                actionSheetHolder.outlinedText.setTextColor(-1);
                // A nameFlag of 1 appends a fixed resource string to the name. Any other value
                // shows the bare name.
                if (entry.nameFlag == 1) {
                    actionSheetHolder.scrollText.setText(entry.name + ResUtil.getResString(2131626663));
                } else {
                    actionSheetHolder.scrollText.setText(entry.name);
                }
                actionSheetHolder.scrollText.getPaint().setFakeBoldText(true);
                actionSheetHolder.scrollText.setTextColor(ScreenConst.toArgb32(4734772));
                actionSheetHolder.subText.setText("" + entry.count);
                actionSheetHolder.subText.getPaint().setFakeBoldText(true);
                actionSheetHolder.subText.setTextColor(ScreenConst.toArgb32(4734772));
                return rowView;
            }
            case 1: {
                final Context context2 = (Context) this.context;
                final LevelPanel levelPanel = (LevelPanel) this.owner;
                // Rows read LevelPanel.slots by position. The fields of LayoutBounds hold row data
                // here: width indexes levelNames, height is the level shown, gravity is divided by
                // 60 for display, and stage is compared with levelCodes.
                final LayoutBounds layoutBounds = levelPanel.slots[i];
                View rowView;
                final LevelRowHolder levelRowHolder;
                if (view == null) {
                    levelRowHolder = new LevelRowHolder();
                    AbsoluteLayout absoluteLayout = new AbsoluteLayout(context2);
                    rowView = absoluteLayout;
                    levelRowHolder.container = absoluteLayout;
                    // Title view
                    final TextView titleView = new TextView(context2);
                    titleView.setTextSize(0, ResUtil.sizeSmall);
                    absoluteLayout.addView(titleView, new AbsoluteLayout.LayoutParams(-2, -2,
                        10 * ScreenConst.width / 320,
                        8 * ScreenConst.width / 320));
                    levelRowHolder.titleView = titleView;
                    // Subtitle view
                    final TextView subtitleView = new TextView(context2);
                    subtitleView.setTextSize(0, ResUtil.sizeSmall);
                    absoluteLayout.addView(subtitleView, new AbsoluteLayout.LayoutParams(-2, -2,
                        32 * ScreenConst.width / 320,
                        8 * ScreenConst.width / 320));
                    levelRowHolder.subtitleView = subtitleView;
                    final StateListDrawable stateListDrawable1 = new StateListDrawable();
                    stateListDrawable1.addState(LevelPanel.pressedStateSetA(), levelPanel.ctx.getResources().getDrawable(2131167374));
                    // Each state image adds a pressed drawable to its StateListDrawable here and
                    // passes the normal resource, the drawable and the enabled state set to
                    // LayoutUtil.createStateImage. The drawable is then applied as the image.
                    ImageView iconTop = LayoutUtil.createStateImage(
                        levelPanel.ctx, 2131167373, stateListDrawable1,
                        LevelPanel.enabledStateSetA(), context2);
                    iconTop.setImageDrawable(stateListDrawable1);
                    absoluteLayout.addView(iconTop, new AbsoluteLayout.LayoutParams(
                        42 * ScreenConst.width / 320,
                        33 * ScreenConst.width / 320,
                        170 * ScreenConst.width / 320,
                        2 * ScreenConst.width / 320));
                    levelRowHolder.iconTop = iconTop;
                    final StateListDrawable stateListDrawable2 = new StateListDrawable();
                    stateListDrawable2.addState(LevelPanel.pressedStateSetB(), levelPanel.ctx.getResources().getDrawable(2131167432));
                    final ImageView iconMiddle = LayoutUtil.createStateImage(
                        levelPanel.ctx, 2131167430, stateListDrawable2,
                        LevelPanel.enabledStateSetB(), context2);
                    iconMiddle.setImageDrawable(stateListDrawable2);
                    absoluteLayout.addView(iconMiddle, new AbsoluteLayout.LayoutParams(
                        42 * ScreenConst.width / 320,
                        33 * ScreenConst.width / 320,
                        205 * ScreenConst.width / 320,
                        2 * ScreenConst.width / 320));
                    levelRowHolder.iconMiddle = iconMiddle;
                    final StateListDrawable stateListDrawable3 = new StateListDrawable();
                    stateListDrawable3.addState(LevelPanel.pressedStateSetC(), levelPanel.ctx.getResources().getDrawable(2131167434));
                    final ImageView iconBottom = LayoutUtil.createStateImage(
                        levelPanel.ctx, 2131167433, stateListDrawable3,
                        LevelPanel.enabledStateSetC(), context2);
                    iconBottom.setImageDrawable(stateListDrawable3);
                    absoluteLayout.addView(iconBottom, new AbsoluteLayout.LayoutParams(
                        42 * ScreenConst.width / 320,
                        33 * ScreenConst.width / 320,
                        240 * ScreenConst.width / 320,
                        2 * ScreenConst.width / 320));
                    levelRowHolder.iconBottom = iconBottom;
                    final ImageView slotExtra = new ImageView(context2);
                    absoluteLayout.addView(slotExtra, new AbsoluteLayout.LayoutParams(
                        42 * ScreenConst.width / 320,
                        33 * ScreenConst.width / 320,
                        277 * ScreenConst.width / 320,
                        2 * ScreenConst.width / 320));
                    levelRowHolder.slotExtra = slotExtra;
                    // Level label
                    final TextView labelTop = new TextView(context2);
                    labelTop.setTextSize(0, ResUtil.sizeSmall);
                    labelTop.setTextColor(Color.rgb(57, 33, 9));
                    if (layoutBounds.height == 0) {
                        absoluteLayout.addView(labelTop, new AbsoluteLayout.LayoutParams(-2, -2,
                            LayoutUtil.scale(ScreenConst.width, 277, 320, 479),
                            8 * ScreenConst.width / 320));
                    } else {
                        absoluteLayout.addView(labelTop, new AbsoluteLayout.LayoutParams(-2, -2,
                            LayoutUtil.scale(ScreenConst.width, 277, 320, 479),
                            8 * ScreenConst.width / 320));
                    }
                    levelRowHolder.labelTop = labelTop;
                    final StateListDrawable stateListDrawable4 = new StateListDrawable();
                    stateListDrawable4.addState(LevelPanel.pressedStateSetD(), levelPanel.ctx.getResources().getDrawable(2131167361));
                    ImageView slotTop = LayoutUtil.createStateImage(
                        levelPanel.ctx, 2131167360, stateListDrawable4,
                        LevelPanel.enabledStateSetD(), context2);
                    slotTop.setImageDrawable(stateListDrawable4);
                    absoluteLayout.addView(slotTop, new AbsoluteLayout.LayoutParams(
                        47 * ScreenConst.width / 320,
                        35 * ScreenConst.width / 320,
                        270 * ScreenConst.width / 320,
                        ScreenConst.width / 320));
                    levelRowHolder.slotTop = slotTop;
                    rowView.setTag(levelRowHolder);
                } else {
                    rowView = view;
                    levelRowHolder = (LevelRowHolder) rowView.getTag();
                }
                // Even and odd positions alternate between two backgrounds, which are set again on
                // every bind because a recycled row can change parity.
                if (i % 2 == 0) {
                    levelRowHolder.container.setBackgroundResource(2131167806);
                } else {
                    levelRowHolder.container.setBackgroundResource(2131167807);
                }
                // Title label
                levelRowHolder.titleView.setText(levelPanel.levelNumbers[i]);
                // A width of 0 greys both labels (-7829368 is Color.GRAY) and shows levelNames[0]
                // without a level. Otherwise levelNames[width] is followed by "(Lv", the height
                // and ")".
                if (layoutBounds.width == 0) {
                    levelRowHolder.titleView.setTextColor(-7829368);
                } else {
                    levelRowHolder.titleView.setTextColor(Color.rgb(57, 33, 9));
                }
                levelRowHolder.titleView.setFocusable(false);
                // The codes passed to ItemClickListener tell the targets apart: 4 is the title, 3,
                // 2 and 1 the three icons, 5 the extra slot and 0 the top slot. Each listener also
                // carries the position.
                levelRowHolder.titleView.setOnClickListener(new ItemClickListener(this, i, 4));
                // Subtitle label
                if (layoutBounds.width == 0) {
                    levelRowHolder.subtitleView.setTextColor(-7829368);
                    levelRowHolder.subtitleView.setText(levelPanel.levelNames[0]);
                } else {
                    levelRowHolder.subtitleView.setTextColor(Color.rgb(57, 33, 9));
                    levelRowHolder.subtitleView.setText(levelPanel.levelNames[layoutBounds.width] + "(Lv" + layoutBounds.height + ")");
                }
                levelRowHolder.iconTop.setFocusable(false);
                levelRowHolder.iconTop.setOnClickListener(new ItemClickListener(this, i, 3));
                levelRowHolder.iconMiddle.setFocusable(false);
                levelRowHolder.iconMiddle.setOnClickListener(new ItemClickListener(this, i, 2));
                levelRowHolder.iconBottom.setFocusable(false);
                levelRowHolder.iconBottom.setOnClickListener(new ItemClickListener(this, i, 1));
                // Position 0 gets a different image for the extra slot from every other row.
                if (i == 0) {
                    levelRowHolder.slotExtra.setImageResource(2131167380);
                } else {
                    levelRowHolder.slotExtra.setImageResource(2131167379);
                }
                levelRowHolder.slotExtra.setFocusable(false);
                levelRowHolder.slotExtra.setOnClickListener(new ItemClickListener(this, i, 5));
                // The format receives gravity / 60 in integer division and height + 1. A gravity
                // of 150 and a height of 3 pass 2 and 4.
                String upgradeText = ResUtil.getFormattedString(new Object[]{layoutBounds.gravity / 60, layoutBounds.height + 1}, 2131625604);
                // Height 0 with any stage other than 70 replaces the formatted text with a
                // resource string followed by "...".
                if (layoutBounds.height == 0 && layoutBounds.stage != 70) {
                    upgradeText = ResUtil.getResString(2131624281).concat("...");
                }
                levelRowHolder.labelTop.setText(upgradeText);
                levelRowHolder.slotTop.setOnClickListener(new ItemClickListener(this, i, 0));
                // All six controls are hidden first, and the checks below then reveal only the
                // ones this state needs, so nothing stays visible from a recycled row.
                levelRowHolder.iconTop.setVisibility(4);
                levelRowHolder.iconMiddle.setVisibility(4);
                levelRowHolder.iconBottom.setVisibility(4);
                levelRowHolder.slotExtra.setVisibility(4);
                levelRowHolder.labelTop.setVisibility(4);
                levelRowHolder.slotTop.setVisibility(4);
                // A stage below levelCodes[1] shows only the top slot. Otherwise the extra slot
                // shows, and either the label, when gravity is positive, or the icons. The top
                // icon also needs a stage other than levelCodes[1] and a player rank of exactly 4.
                if (layoutBounds.stage < levelPanel.levelCodes[1]) {
                    levelRowHolder.slotTop.setVisibility(0);
                } else {
                    levelRowHolder.slotExtra.setVisibility(0);
                    if (layoutBounds.gravity > 0) {
                        levelRowHolder.labelTop.setVisibility(0);
                    } else {
                        if (layoutBounds.stage != levelPanel.levelCodes[1] && GameState.player.rank == 4) {
                            levelRowHolder.iconTop.setVisibility(0);
                        }
                        levelRowHolder.iconMiddle.setVisibility(0);
                        levelRowHolder.iconBottom.setVisibility(0);
                    }
                }
                return rowView;
            }
            case 2:
                return getRowView(i, view, viewGroup);
            case 3:
                return getCardView(i, view, viewGroup);
            case 4:
                return getSimpleItemView(i, view, viewGroup);
            case 5:
                return getStatusView(i, view, viewGroup);
            default: {
                final Context context3 = (Context) this.context;
                final BannerPanel bannerPanel = (BannerPanel) this.owner;
                // Rows read BannerPanel.items by position. chatEntry.kind is a boxed Byte, so a
                // null kind throws on the first byteValue call.
                final ChatEntry chatEntry = bannerPanel.items[i];
                View rowView;
                final ChatHolder chatHolder;
                if (view == null) {
                    chatHolder = new ChatHolder();
                    AbsoluteLayout absoluteLayout = new AbsoluteLayout(context3);
                    rowView = absoluteLayout;
                    chatHolder.container = absoluteLayout;
                    // Top banner for kind 2
                    if (chatEntry.kind.byteValue() == 2) {
                        ImageView topBanner = new ImageView(context3);
                        AbsoluteLayout.LayoutParams bannerParams = new AbsoluteLayout.LayoutParams(-1, 64 * ScreenConst.width / 320, 0, 0);
                        topBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                        absoluteLayout.addView(topBanner, bannerParams);
                        chatHolder.topBanner = topBanner;
                    }

                    final ImageView rankIcon = new ImageView(context3);
                    absoluteLayout.addView(rankIcon, new AbsoluteLayout.LayoutParams(
                        52 * ScreenConst.width / 320,
                        52 * ScreenConst.width / 320,
                        10 * ScreenConst.width / 320,
                        7 * ScreenConst.width / 320));
                    chatHolder.rankIcon = rankIcon;

                    final ImageView sideIcon = new ImageView(context3);
                    absoluteLayout.addView(sideIcon, new AbsoluteLayout.LayoutParams(
                        65 * ScreenConst.width / 320,
                        65 * ScreenConst.width / 320,
                        10 * ScreenConst.width / 320,
                        -5 * ScreenConst.width / 320));
                    chatHolder.sideIcon = sideIcon;

                    final OutlinedTextView levelLabel = new OutlinedTextView(context3, -1);
                    levelLabel.setTextSize(0, ResUtil.sizeTiny);
                    absoluteLayout.addView(levelLabel, new AbsoluteLayout.LayoutParams(-2, -2, 13 * ScreenConst.width / 320, 47 * ScreenConst.width / 320));
                    chatHolder.levelLabel = levelLabel;

                    final ImageView cornerIcon = new ImageView(context3);
                    absoluteLayout.addView(cornerIcon, new AbsoluteLayout.LayoutParams(
                        20 * ScreenConst.width / 320,
                        20 * ScreenConst.width / 320,
                        65 * ScreenConst.width / 320,
                        15 * ScreenConst.width / 320));
                    chatHolder.cornerIcon = cornerIcon;

                    final TextView nameView = new TextView(context3);
                    nameView.setTextSize(0, ResUtil.sizeCaption);
                    absoluteLayout.addView(nameView, new AbsoluteLayout.LayoutParams(-2, -2, 85 * ScreenConst.width / 320, 18 * ScreenConst.width / 320));
                    chatHolder.nameView = nameView;

                    final ImageView tagView = new ImageView(context3);
                    absoluteLayout.addView(tagView, new AbsoluteLayout.LayoutParams(95 * ScreenConst.width / 320, 10 * ScreenConst.height / 480, 80 * ScreenConst.width / 320, 40 * ScreenConst.width / 320));
                    chatHolder.tagView = tagView;

                    final ImageView starIcon = new ImageView(context3);
                    absoluteLayout.addView(starIcon, new AbsoluteLayout.LayoutParams(20 * ScreenConst.width / 320, 20 * ScreenConst.width / 320, 65 * ScreenConst.width / 320, 37 * ScreenConst.width / 320));
                    chatHolder.starIcon = starIcon;

                    final TextView timerView = new TextView(context3);
                    timerView.setTextSize(0, ResUtil.sizeSmall2);
                    absoluteLayout.addView(timerView, new AbsoluteLayout.LayoutParams(-2, -2, 85 * ScreenConst.width / 320, 40 * ScreenConst.width / 320));
                    chatHolder.timerView = timerView;

                    final ImageView starIcon2 = new ImageView(context3);
                    absoluteLayout.addView(starIcon2, new AbsoluteLayout.LayoutParams(32 * ScreenConst.width / 320, 28 * ScreenConst.width / 320, 180 * ScreenConst.width / 320, 15 * ScreenConst.width / 320));
                    chatHolder.starIcon2 = starIcon2;

                    final OutlinedTextView lockText = new OutlinedTextView(context3, -1);
                    lockText.setTextSize(0, ResUtil.sizeCaption);
                    absoluteLayout.addView(lockText, new AbsoluteLayout.LayoutParams(-2, -2, 181 * ScreenConst.width / 320, 42 * ScreenConst.width / 320));
                    chatHolder.lockText = lockText;

                    final ImageView lockIcon = new ImageView(context3);
                    absoluteLayout.addView(lockIcon, new AbsoluteLayout.LayoutParams(32 * ScreenConst.width / 320, 32 * ScreenConst.width / 320, 220 * ScreenConst.width / 320, 15 * ScreenConst.width / 320));
                    chatHolder.lockIcon = lockIcon;

                    final OutlinedTextView joinText = new OutlinedTextView(context3, -1);
                    joinText.setTextSize(0, ResUtil.sizeCaption);
                    absoluteLayout.addView(joinText, new AbsoluteLayout.LayoutParams(-2, -2, 225 * ScreenConst.width / 320, 42 * ScreenConst.width / 320));
                    chatHolder.joinText = joinText;

                    final ImageView joinIcon = new ImageView(context3);
                    absoluteLayout.addView(joinIcon, new AbsoluteLayout.LayoutParams(32 * ScreenConst.width / 320, 32 * ScreenConst.width / 320, 260 * ScreenConst.width / 320, 15 * ScreenConst.width / 320));
                    chatHolder.joinIcon = joinIcon;

                    final OutlinedTextView descView = new OutlinedTextView(context3, -1);
                    descView.setTextSize(0, ResUtil.sizeCaption);
                    absoluteLayout.addView(descView, new AbsoluteLayout.LayoutParams(-2, -2, 261 * ScreenConst.width / 320, 42 * ScreenConst.width / 320));
                    chatHolder.descView = descView;

                    final int accentColor = ScreenConst.toArgb32(16739437);
                    final OutlinedTextView accentView = new OutlinedTextView(context3, accentColor);
                    accentView.setTextSize(0, ResUtil.sizeSmall2);
                    absoluteLayout.addView(accentView, new AbsoluteLayout.LayoutParams(-2, -2, 264 * ScreenConst.width / 320, 52 * ScreenConst.width / 320));
                    chatHolder.accentView = accentView;

                    final ImageView overlayImage = new ImageView(context3);
                    absoluteLayout.addView(overlayImage, new AbsoluteLayout.LayoutParams(320 * ScreenConst.width / 320, 64 * ScreenConst.width / 320, -5 * ScreenConst.width / 320, -1 * ScreenConst.width / 320));
                    chatHolder.overlayImage = overlayImage;

                    final ImageView lockOverlay = new ImageView(context3);
                    absoluteLayout.addView(lockOverlay, new AbsoluteLayout.LayoutParams(45 * ScreenConst.width / 320, 58 * ScreenConst.width / 320, 130 * ScreenConst.width / 320, 6 * ScreenConst.width / 320));
                    chatHolder.lockOverlay = lockOverlay;

                    final ImageView leftBar = new ImageView(context3);
                    // Both bars use a height of 40 pixels that does not scale with the screen,
                    // unlike the other sizes here.
                    absoluteLayout.addView(leftBar, new AbsoluteLayout.LayoutParams(180 * ScreenConst.width / 320, 40, 5 * ScreenConst.width / 320, 40 * ScreenConst.width / 320));
                    chatHolder.leftBar = leftBar;

                    final ImageView rightBar = new ImageView(context3);
                    absoluteLayout.addView(rightBar, new AbsoluteLayout.LayoutParams(180 * ScreenConst.width / 320, 40, 127 * ScreenConst.width / 320, 40 * ScreenConst.width / 320));
                    chatHolder.rightBar = rightBar;

                    final TextView scoreA = new TextView(context3);
                    scoreA.setTextSize(0, ResUtil.sizeCaption);
                    absoluteLayout.addView(scoreA, new AbsoluteLayout.LayoutParams(-2, -2, 85 * ScreenConst.width / 320, 40 * ScreenConst.width / 320));
                    chatHolder.scoreA = scoreA;

                    final TextView scoreB = new TextView(context3);
                    scoreB.setTextSize(0, ResUtil.sizeCaption);
                    absoluteLayout.addView(scoreB, new AbsoluteLayout.LayoutParams(-2, -2, 165 * ScreenConst.width / 320, 40 * ScreenConst.width / 320));
                    chatHolder.scoreB = scoreB;

                    rowView.setTag(chatHolder);
                } else {
                    rowView = view;
                    chatHolder = (ChatHolder) rowView.getTag();
                }
                // The row background is set on every bind. The kind 2 banner below is only ever
                // given its image, never hidden, so a reused row keeps the banner view it was
                // given.
                chatHolder.container.setBackgroundResource(2131165493);
                if (chatEntry.kind.byteValue() == 2) {
                    // A row first built for another kind has no banner yet, so one is added
                    // beneath the other views.
                    if (chatHolder.topBanner == null) {
                        ImageView topBanner = new ImageView(context3);
                        AbsoluteLayout.LayoutParams bannerParams = new AbsoluteLayout.LayoutParams(-1, 64 * ScreenConst.width / 320, 0, 0);
                        topBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                        ((AbsoluteLayout) rowView).addView(topBanner, 0, bannerParams);
                        chatHolder.topBanner = topBanner;
                    }
                    chatHolder.topBanner.setBackgroundResource(2131168567);
                }
                // iconIndex values 1 to 3 select iconIds[0] to iconIds[2], and every other value,
                // 0 included, selects iconIds[3].
                if (chatEntry.iconIndex == 1) {
                    chatHolder.rankIcon.setImageResource(bannerPanel.iconIds[0]);
                } else if (chatEntry.iconIndex == 2) {
                    chatHolder.rankIcon.setImageResource(bannerPanel.iconIds[1]);
                } else if (chatEntry.iconIndex == 3) {
                    chatHolder.rankIcon.setImageResource(bannerPanel.iconIds[2]);
                } else {
                    chatHolder.rankIcon.setImageResource(bannerPanel.iconIds[3]);
                }
                chatHolder.rankIcon.setFocusable(false);
                if (chatEntry.name != null) {
                    // extraSlot is one-based. With 4 side icons, extraSlot 4 picks sideIconIds[3]
                    // and extraSlot 5 falls back to sideIconIds[0]. A null name skips this,
                    // leaving a recycled row's side icon as it was.
                    if (chatEntry.extraSlot > bannerPanel.sideIconIds.length) {
                        chatHolder.sideIcon.setImageResource(bannerPanel.sideIconIds[0]);
                    } else {
                        chatHolder.sideIcon.setImageResource(bannerPanel.sideIconIds[chatEntry.extraSlot - 1]);
                    }
                    chatHolder.sideIcon.setFocusable(false);
                }
                chatHolder.levelLabel.setText("Lv." + chatEntry.level);
                chatHolder.levelLabel.setTextColor(-1);
                // A colorIndex of 0 picks the first corner icon, and any other value the second.
                if (chatEntry.colorIndex == 0) {
                    chatHolder.cornerIcon.setImageResource(bannerPanel.cornerIconIds[0]);
                } else {
                    chatHolder.cornerIcon.setImageResource(bannerPanel.cornerIconIds[1]);
                }
                chatHolder.cornerIcon.setFocusable(false);
                chatHolder.nameView.setText(chatEntry.name);
                chatHolder.nameView.setTextColor(ScreenConst.toArgb32(4734772));
                chatHolder.tagView.setBackgroundResource(2131165509);
                chatHolder.tagView.setFocusable(false);
                chatHolder.starIcon.setImageResource(2131165513);
                chatHolder.starIcon.setFocusable(false);
                // A recycled row's previous timer is cancelled and dropped from the shared list
                // first, so it no longer writes into this row. Timers are only started while the
                // shared list holds fewer timers than there are items. The list is static, so its
                // count carries over between panels until something else clears it.
                CountDownTimer previousTimer = rowTimers.remove(chatHolder.timerView);
                if (previousTimer != null) {
                    previousTimer.cancel();
                    BannerPanel.activeTimers.remove(previousTimer);
                }
                if (BannerPanel.activeTimers.size() < bannerPanel.items.length) {
                    // Locked entries and kind 3 entries get a timer of 0 milliseconds in mode 1,
                    // so the timer view gets whatever CountdownTextTimer shows for no time left.
                    // This has priority over the kind 1 and kind 2 timers below.
                    if (chatEntry.locked || chatEntry.kind.byteValue() == 3) {
                        CountDownTimer unlockedTimer = new CountdownTextTimer(0L, chatHolder.timerView, 1);
                        unlockedTimer.start();
                        BannerPanel.activeTimers.add(unlockedTimer);
                        rowTimers.put(chatHolder.timerView, unlockedTimer);
                    } else {
                        if (chatEntry.kind.byteValue() == 1) {
                            // Kinds 1 and 2 both count down durationSec seconds, widened to long
                            // before the ×1000.
                            CountDownTimer activeTimer = new CountdownTextTimer(chatEntry.durationSec * 1000L, chatHolder.timerView, 1);
                            activeTimer.start();
                            BannerPanel.activeTimers.add(activeTimer);
                            rowTimers.put(chatHolder.timerView, activeTimer);
                        }
                        if (chatEntry.kind.byteValue() == 2) {
                            CountDownTimer durationTimer = new CountdownTextTimer(chatEntry.durationSec * 1000L, chatHolder.timerView, 1);
                            durationTimer.start();
                            BannerPanel.activeTimers.add(durationTimer);
                            rowTimers.put(chatHolder.timerView, durationTimer);
                        }
                    }
                }

                chatHolder.timerView.setTextColor(-1);
                // Totals a score over the first 28 stat slots of the player's plane. A stat of
                // rank r adds k * (1 + 2 + ... + r) = k * r * (r + 1) / 2, where k is 5 when the
                // player's colorTag matches the stat's group and 10 otherwise. Rank 3 adds 30 when
                // matched and 60 otherwise. The loop assumes the array has at least 28 entries.
                int accumulatedA = 0;
                ItemStat[] stats = CityState.itemSlots[GameState.player.plane];
                if (stats != null) {
                    for (int statIndex = 0; statIndex < 28; statIndex++) {
                        ItemStat itemStat = stats[statIndex];
                        if (itemStat != null) {
                            for (int step = 1; step <= itemStat.rank; step++) {
                                accumulatedA += step * (GameState.player.colorTag == itemStat.group ? 5 : 10);
                            }
                        }
                    }
                }

                // A row is locked when the player's tier is below requiredA or the total above is
                // below requiredB. This one flag drives the listeners, the overlays, the bars and
                // the red criteria text below.
                boolean locked = GameState.player.tier < chatEntry.requiredA || accumulatedA < chatEntry.requiredB;
                chatHolder.starIcon2.setImageResource(2131165514);
                chatHolder.starIcon2.setFocusable(false);
                // Locked rows get a null listener, which also removes any listener a recycled row
                // was given while it showed an unlocked entry.
                chatHolder.starIcon2.setOnClickListener(locked ? null : new SlotClickListener2(this, i, 0));

                chatHolder.lockText.setText(ResUtil.getResString(2131626712));
                chatHolder.lockIcon.setImageResource(2131165515);
                chatHolder.lockIcon.setFocusable(false);
                chatHolder.lockIcon.setOnClickListener(locked ? null : new SlotClickListener2(this, i, 1));

                chatHolder.joinText.setText(ResUtil.getResString(2131626284));
                chatHolder.joinIcon.setImageResource(2131165516);
                chatHolder.joinIcon.setFocusable(false);
                // The join listener receives the entry's kind as well as the position.
                chatHolder.joinIcon.setOnClickListener(locked ? null : new ActionClickListener10(this, i, chatEntry.kind));
                // Only entries still inside their window of durationMinutes from startTime get an
                // accent timer, set to the time remaining. A 30-minute window started 10 minutes
                // ago gives 1,800,000 - 600,000 = 1,200,000 ms.
                if (System.currentTimeMillis() - chatEntry.startTime < chatEntry.durationMinutes * 60000L) {
                    // spareList holds at most one timer. Any earlier one is cancelled and cleared
                    // before the new one is added, so only the most recently bound row inside its
                    // window has a running accent countdown.
                    if (BannerPanel.spareList.size() == 0) {
                        CountDownTimer spareTimer = new CountdownTextTimer(chatEntry.durationMinutes * 60000L - (System.currentTimeMillis() - chatEntry.startTime), chatHolder.accentView, 0);
                        spareTimer.start();
                        BannerPanel.spareList.add(spareTimer);
                    } else {
                        ((CountDownTimer) BannerPanel.spareList.get(0)).cancel();
                        BannerPanel.spareList.clear();
                        CountDownTimer spareTimerReset = new CountdownTextTimer(chatEntry.durationMinutes * 60000L - (System.currentTimeMillis() - chatEntry.startTime), chatHolder.accentView, 0);
                        spareTimerReset.start();
                        BannerPanel.spareList.add(spareTimerReset);
                    }
                }
                StringBuilder descBuilder = new StringBuilder();
                // LayoutUtil.appendResText fills the builder from a resource and "(" before the
                // description and a closing ")" are appended.
                LayoutUtil.appendResText(2131624408, "(", descBuilder);
                chatHolder.descView.setText(descBuilder.append(chatEntry.description).append(")").toString());

                Bitmap bitmapBase = BitmapFactory.decodeResource(bannerPanel.getResources(), 2131165524);
                int overlayColor = ScreenConst.toArgb32(1773862);
                // The overlay is as wide as the base bitmap and 80 times as tall. The base bitmap
                // is drawn at the top and the whole area is then covered with overlayColor.
                Bitmap bitmap2 = Bitmap.createBitmap(bitmapBase.getWidth(), bitmapBase.getHeight() * 80, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap2);
                canvas.drawBitmap(bitmapBase, 0.0F, 0.0F, null);
                Paint paint = new Paint();
                paint.setColor(overlayColor);
                // setAlpha comes after setColor because setColor replaces the alpha as well. The
                // fill is therefore drawn at 100 out of 255 opacity.
                paint.setAlpha(100);
                canvas.drawRect(0.0F, 0.0F, bitmapBase.getWidth(), bitmapBase.getHeight() * 80, paint);
                chatHolder.overlayImage.setImageBitmap(bitmap2);
                // The overlay, the lock image and both bars are hidden first and shown again only
                // when locked, so a recycled row matches the current entry in both directions.
                chatHolder.overlayImage.setVisibility(4);
                if (locked) {
                    chatHolder.overlayImage.setVisibility(0);
                }
                chatHolder.lockOverlay.setImageResource(2131165511);
                chatHolder.lockOverlay.setFocusable(false);
                chatHolder.lockOverlay.setVisibility(4);
                if (locked) {
                    chatHolder.lockOverlay.setVisibility(0);
                }
                Bitmap bitmap3 = BitmapFactory.decodeResource(bannerPanel.getResources(), 2131165524);
                // The same base bitmap yields both bars, with the two colour arguments of
                // BannerPanel.createGradientBitmap swapped between them.
                Bitmap bitmapLeft = BannerPanel.createGradientBitmap(bitmap3, 0, ScreenConst.toArgb32(657674));
                Bitmap bitmapRight = BannerPanel.createGradientBitmap(bitmap3, ScreenConst.toArgb32(657674), 0);
                chatHolder.leftBar.setImageBitmap(bitmapLeft);
                chatHolder.rightBar.setImageBitmap(bitmapRight);
                // The view alpha of 0.75 applies on top of whatever alpha the gradient bitmaps
                // already have.
                chatHolder.leftBar.setAlpha(0.75f);
                chatHolder.rightBar.setAlpha(0.75f);
                chatHolder.leftBar.setVisibility(4);
                chatHolder.rightBar.setVisibility(4);
                if (locked) {
                    chatHolder.leftBar.setVisibility(0);
                    chatHolder.rightBar.setVisibility(0);
                }

                ForegroundColorSpan whiteSpan = new ForegroundColorSpan(-1);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(-65536);
                // Each criterion line is white as a whole. When a requirement is unmet, a red span
                // covers it from a fixed character offset to the end, 5 for the tier line and 4
                // for the score line. setSpan throws if that offset is past the end of the text,
                // so each prefix must be at least that long. Flag 33 is SPAN_INCLUSIVE_EXCLUSIVE.
                if (locked) {
                    String criteriaA = ResUtil.getResString(2131625371) + (int) GameState.player.tier;
                    SpannableString spannableStringA = new SpannableString(criteriaA);
                    spannableStringA.setSpan(whiteSpan, 0, spannableStringA.length(), 33);
                    if (GameState.player.tier < chatEntry.requiredA) {
                        spannableStringA.setSpan(redSpan, 5, spannableStringA.length(), 33);
                    }
                    chatHolder.scoreA.setText(spannableStringA);

                    StringBuilder criteriaBBuilder = new StringBuilder();
                    LayoutUtil.appendResText(2131626471, "：", criteriaBBuilder);
                    String criteriaB = criteriaBBuilder.append(chatEntry.requiredB).toString();
                    SpannableString spannableStringB = new SpannableString(criteriaB);
                    spannableStringB.setSpan(whiteSpan, 0, spannableStringB.length(), 33);
                    if (accumulatedA < chatEntry.requiredB) {
                        spannableStringB.setSpan(redSpan, 4, spannableStringB.length(), 33);
                    }
                    chatHolder.scoreB.setText(spannableStringB);
                } else {
                    chatHolder.scoreA.setText("");
                    chatHolder.scoreB.setText("");
                }
                return rowView;
            }
        }
    }

    /**
     * Type 3 reports three view types to match the header, primary and remaining rows from
     * getItemViewType. Every other type keeps the base count of one, so any view can be reused for
     * any row.
     */
    @Override
    public int getViewTypeCount() {
        switch (this.viewType) {
            case 3:
                return 3;
            default:
                return super.getViewTypeCount();
        }
    }

    /**
     * Type 5 constructor. The list becomes the base data, while getStatusView reads rows from
     * report.items. The Context is kept in the context field for building views.
     */
    public AdapterHolder(InfoPanel report, Context context, ArrayList arrayList) {
        super(context, 0, arrayList);
        this.viewType = 5;
        this.owner = report;
        this.context = context;
    }

    /**
     * Type 2 constructor. The context field is left null, and getRowView takes its Context from
     * inputPanel.context instead, while the base adapter still receives the one passed here.
     */
    public AdapterHolder(InputPanel inputPanel, Context context, List list) {
        super(context, 0, list);
        this.viewType = 2;
        this.owner = inputPanel;
        this.context = null;
    }

    /**
     * Type 4 constructor. The same Item array is both the base data and the context field, and
     * getSimpleItemView reads it back from that field by casting.
     */
    public AdapterHolder(ActionScreen actionScreen, Context context, Item[] itemEntryArr) {
        super(context, 0, itemEntryArr);
        this.viewType = 4;
        this.owner = actionScreen;
        this.context = itemEntryArr;
    }
}
