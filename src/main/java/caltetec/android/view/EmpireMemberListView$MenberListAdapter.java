/*
 * Builds each row of the empire member list as a hand-positioned AbsoluteLayout. getView creates
 * the row's image and text views once, keeps them in a MemberRowHolder stored as the view's tag,
 * and on every call refills them from the Model at that position of the owning view's members
 * list. Sizes and coordinates are given on a 320-unit-wide grid and scaled by
 * ViewDraw.screenWidth, so the layout grows with the screen. Common.empireViewMode decides which
 * optional column is visible, and each row gets a click listener bound to its current position.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.perception.soc.en.R;

import java.util.List;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;

/**
 * Row count comes from the list passed to ArrayAdapter, while getView reads rows from
 * memberListView.members; EmpireMemberListView passes that same list object, which keeps the two
 * in step.
 */
public class EmpireMemberListView$MenberListAdapter extends ArrayAdapter {
    public String[] posts;
    public String[] classNames;
    public String[] stateNames;
    final EmpireMemberListView memberListView;
    private Context context;
    
    public EmpireMemberListView$MenberListAdapter(final EmpireMemberListView memberListView, final Context context, final List list) {
        super(context, 0, list);
        this.memberListView = memberListView;
        this.posts = new String[] { "", AndroidText.postName1, AndroidText.postName2, AndroidText.postName3, AndroidText.postName4 };
        // Index 0 is blank and 1 to 6 hold class names, so classNames[model.classType] needs
        // classType in 0..6; any other value throws ArrayIndexOutOfBoundsException.
        this.classNames = new String[] { "", AndroidText.className1, AndroidText.className2, AndroidText.className3, AndroidText.className4, AndroidText.className5, AndroidText.className6 };
        // Same layout as classNames with indices 1 to 7, so a state outside 0..7 throws when the
        // row is drawn.
        this.stateNames = new String[] { "", AndroidText.stateName1, AndroidText.stateName2, AndroidText.stateName3, AndroidText.stateName4, AndroidText.stateName5, AndroidText.stateName6, AndroidText.stateName7 };
        this.context = context;
    }
    
    @Override
    public View getView(final int n, View view, final ViewGroup viewGroup) {
        // The cast is unchecked, so members must hold only Model instances.
        final Model model = (Model) this.memberListView.members.get(n);
        MemberRowHolder tag;
        // A null convertView means ListView has no recycled row to offer, so the whole child tree
        // is built here; otherwise the holder from the tag is reused and only the data-dependent
        // properties below are rewritten.
        if (view == null) {
            tag = new MemberRowHolder();
            view = new AbsoluteLayout(this.context);
            tag.layout = (AbsoluteLayout)view;
            final ImageView imageView = new ImageView(this.context);
            ((ViewGroup)view).addView(imageView, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 21 / 320, ViewDraw.screenWidth * 20 / 320, ViewDraw.screenWidth * 6 / 320, ViewDraw.screenWidth * 8 / 320));
            tag.faceImage = imageView;
            final TextView textView = new TextView(this.context);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the font sizes from Common are raw pixels
            // and are not scaled again by density.
            textView.setTextSize(0, Common.nameFontSize);
            textView.setSingleLine(true);
            ((ViewGroup)view).addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 34 / 320, ViewDraw.screenWidth * 3 / 320));
            tag.nameText = textView;
            final TextView textView2 = new TextView(this.context);
            // Label text is fixed when the row is built, so a recycled row keeps its labels and
            // only the value views are rewritten later.
            textView2.setText(Html.fromHtml(new StringBuilder().append("<b>").append(AndroidText.classLabel).append("</b>").toString()));
            textView2.setTextSize(0, Common.infoFontSize);
            ((ViewGroup)view).addView(textView2, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 34 / 320, ViewDraw.screenWidth * 19 / 320));
            tag.classLabel = textView2;
            final TextView textView3 = new TextView(this.context);
            textView3.setTextSize(0, Common.infoFontSize);
            ((ViewGroup)view).addView(textView3, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 70 / 320, ViewDraw.screenWidth * 19 / 320));
            tag.classText = textView3;
            final TextView textView4 = new TextView(this.context);
            textView4.setText(Html.fromHtml(new StringBuilder().append("<b>").append(AndroidText.levelLabel).append(":</b>").toString()));
            textView4.setTextSize(0, Common.infoFontSize);
            ((ViewGroup)view).addView(textView4, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 133 / 320, ViewDraw.screenWidth * 19 / 320));
            tag.levelLabel = textView4;
            final TextView textView5 = new TextView(this.context);
            textView5.setTextSize(0, Common.infoFontSize);
            ((ViewGroup)view).addView(textView5, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 174 / 320, ViewDraw.screenWidth * 19 / 320));
            tag.levelText = textView5;
            final TextView textView6 = new TextView(this.context);
            textView6.setText(Html.fromHtml(new StringBuilder().append("<b>").append(Common.getString(R.string.COUNTRY_CONTRIBUTE)).append(":</b>").toString()));
            textView6.setTextSize(0, Common.infoFontSize);
            ((ViewGroup)view).addView(textView6, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 125 / 320, ViewDraw.screenWidth * 19 / 320));
            tag.contributeLabel = textView6;
            final TextView textView7 = new TextView(this.context);
            textView7.setTextSize(0, Common.infoFontSize);
            ((ViewGroup)view).addView(textView7, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 210 / 320, ViewDraw.screenWidth * 19 / 320));
            tag.contributeText = textView7;
            final TextView textView8 = new TextView(this.context);
            textView8.setText(Html.fromHtml(new StringBuilder().append("<b>").append(AndroidText.onlineLabel).append(":</b>").toString()));
            textView8.setTextSize(0, Common.infoFontSize);
            ((ViewGroup)view).addView(textView8, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 133 / 320, ViewDraw.screenWidth * 19 / 320));
            tag.onlineLabel = textView8;
            final TextView textView9 = new TextView(this.context);
            final float textSize = Common.infoFontSize;
            textView9.setTextSize(0, textSize);
            ((ViewGroup)view).addView(textView9, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 227 / 320, ViewDraw.screenWidth * 19 / 320));
            tag.onlineText = textView9;
            final TextView textView10 = new TextView(this.context);
            textView10.setTextSize(0, Common.stateFontSize);
            // Gravity 21 is RIGHT | CENTER_VERTICAL (5 | 16), aligning the state name to the right
            // of its fixed 60-unit box.
            textView10.setGravity(21);
            // Attached once when the row is built and given only the adapter, not the row
            // position.
            textView10.setOnClickListener(new RowActionListener(this));
            ((ViewGroup)view).addView(textView10, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 60 / 320, ViewDraw.screenWidth * 26 / 320, ViewDraw.screenWidth * 244 / 320, ViewDraw.screenWidth * 5 / 320));
            tag.stateText = textView10;
            // The tag is what lets the else branch recover the child views without searching the
            // hierarchy.
            view.setTag(tag);
        }
        else {
            tag = (MemberRowHolder)view.getTag();
        }
        // A fresh drawable is built on every call because a recycled row can move between even and
        // odd positions; a row reused from position 3 for position 4 switches from list_2_1 to
        // list_2_2.
        final StateListDrawable stateListDrawable = new StateListDrawable();
        if (n % 2 == 0) {
            // The pressed+enabled entry is added before the plain enabled entry because
            // StateListDrawable uses the first matching state; in the other order the pressed
            // image would never show.
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, this.memberListView.getResources().getDrawable(R.drawable.list_2_3));
            stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, this.memberListView.getResources().getDrawable(R.drawable.list_2_2));
        }
        else {
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, this.memberListView.getResources().getDrawable(R.drawable.list_2_3));
            stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, this.memberListView.getResources().getDrawable(R.drawable.list_2_1));
        }
        tag.layout.setBackgroundDrawable(stateListDrawable);
        int imageResource;
        // Every styled property is set in both branches because a recycled row may still carry the
        // look of a member with the other status.
        if (model.isOnline()) {
            imageResource = R.drawable.face_3_1;
        }
        else {
            imageResource = R.drawable.face_3_2;
        }
        tag.faceImage.setImageResource(imageResource);
        tag.nameText.setText(model.name);
        if (model.isOnline()) {
            // Online members get a dark blue name, brown labels and red values; offline members
            // are gray throughout.
            tag.nameText.setTextColor(Color.rgb(15, 46, 92));
        }
        else {
            tag.nameText.setTextColor(Color.GRAY);
        }
        if (model.isOnline()) {
            tag.classLabel.setTextColor(Color.rgb(62, 33, 24));
        }
        else {
            tag.classLabel.setTextColor(Color.GRAY);
        }
        tag.classText.setText(Html.fromHtml(new StringBuilder().append("<b>").append(this.classNames[model.classType]).append("</b>").toString()));
        if (model.isOnline()) {
            tag.classText.setTextColor(Color.RED);
        }
        else {
            tag.classText.setTextColor(Color.GRAY);
        }
        if (model.isOnline()) {
            tag.levelLabel.setTextColor(Color.rgb(62, 33, 24));
        }
        else {
            tag.levelLabel.setTextColor(Color.GRAY);
        }
        // The (int) cast makes StringBuilder append the numeric level.
        tag.levelText.setText(Html.fromHtml(new StringBuilder().append("<b>").append((int)model.level).append("</b>").toString()));
        if (model.isOnline()) {
            tag.levelText.setTextColor(Color.RED);
        }
        else {
            tag.levelText.setTextColor(Color.GRAY);
        }
        if (model.isOnline()) {
            tag.contributeLabel.setTextColor(Color.rgb(62, 33, 24));
        }
        else {
            tag.contributeLabel.setTextColor(Color.GRAY);
        }
        tag.contributeText.setText(Html.fromHtml(new StringBuilder().append("<b>").append(model.contribution).append("</b>").toString()));
        if (model.isOnline()) {
            tag.contributeText.setTextColor(Color.RED);
        }
        else {
            tag.contributeText.setTextColor(Color.GRAY);
        }
        if (model.isOnline()) {
            tag.onlineLabel.setTextColor(Color.rgb(62, 33, 24));
        }
        else {
            tag.onlineLabel.setTextColor(Color.GRAY);
        }
        // The online column shows ON_LINE for online members, "--" for offline members whose
        // contribution is zero or less, and otherwise Common.formatTime(contribution) followed by
        // "ago".
        final String a = Common.getString(R.string.ON_LINE);
        String s;
        if (model.isOnline()) {
            s = a;
        }
        else if (model.contribution <= 0) {
            s = "--";
        }
        else {
            s = new StringBuilder().append(Common.formatTime(model.contribution)).append("ago").toString();
        }
        tag.onlineText.setText(Html.fromHtml(new StringBuilder().append("<b>").append(s).append("</b>").toString()));
        if (model.isOnline()) {
            tag.onlineText.setTextColor(Color.RED);
        }
        else {
            tag.onlineText.setTextColor(Color.GRAY);
        }
        tag.stateText.setText(Html.fromHtml(new StringBuilder().append("<b>").append(this.stateNames[model.state]).append("</b>").toString()));
        if (model.isOnline()) {
            tag.stateText.setTextColor(Color.RED);
        }
        else {
            tag.stateText.setTextColor(Color.GRAY);
        }
        // All optional pairs are hidden first (4 is INVISIBLE, which keeps their space) so a
        // recycled row never keeps a column from an earlier mode; the switch then shows only what
        // the mode needs. The contribute and online pairs are filled above but stay hidden in
        // every mode handled here.
        tag.levelLabel.setVisibility(4);
        tag.levelText.setVisibility(4);
        tag.contributeLabel.setVisibility(4);
        tag.contributeText.setVisibility(4);
        tag.onlineLabel.setVisibility(4);
        tag.onlineText.setVisibility(4);
        // Only modes 0 and 1 show the level column; every mode falls through to the click listener
        switch (Common.empireViewMode) {
            case 0:
            case 1: {
                // 0 is VISIBLE.
                tag.levelLabel.setVisibility(0);
                tag.levelText.setVisibility(0);
            }
            case 2:
            case 3:
            case 4:
            default: {
                // A new listener per call captures the current n, so a recycled row reports its
                // new position, not the one it was built for.
                tag.layout.setOnClickListener(new RowClickListener(this, n));
                return view;
            }
        }
    }
}
