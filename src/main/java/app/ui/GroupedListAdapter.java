/*
 * Expandable-list adapter for SettingsPanel2 that reads the owner's groups, items, slots and
 * context live on every call rather than copying them. A group's children are the entries of
 * owner.items whose extraB equals that group's extraA, found by a fresh linear scan in both
 * getChild and getChildrenCount. getGroupView draws its expand indicator from owner.slots, which
 * onGroupExpanded and onGroupCollapsed update, so slots must have at least as many entries as
 * owner.groups. Non-empty rows are built anew as AbsoluteLayouts positioned in units of a 320-wide
 * design scaled by ScreenConst.screenWidth. Clicks go to InfoClickListener2, tagged 0 for a child
 * row, 1 for a child button and 2 for a group button, with the view id set to the entry's extraA.
 */
package app.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.game.AdvancedQuestData;
import app.game.ResUtil;
import app.game.ScreenConst;
import app.layout.LayoutUtil;

public final class GroupedListAdapter extends BaseExpandableListAdapter {
    /**
     * Source of the data and view state; the adapter keeps no copy, so every call sees the owner's
     * current lists.
     */
    public final SettingsPanel2 owner;

    public GroupedListAdapter(SettingsPanel2 panel2) {
        owner = panel2;
    }

    @Override
    public final Object getChild(int parentPosition, int childPosition) {
        if(owner.items.size() == 0)
            return null;

        ArrayList childItems = new ArrayList();

        int groupId = ((AdvancedQuestData)owner.groups.get(parentPosition)).extraA;
        for(int i = 0; i < owner.items.size(); i++) {
            AdvancedQuestData data = (AdvancedQuestData)owner.items.get(i);
            if(data.extraB == groupId)
                childItems.add(data);
        }

        if (childItems.size() == 0)
            return null;
        else
            return childItems.get(childPosition);
    }

    @Override
    public final long getChildId(int parentPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Lays out one child row: a clickable background, a status icon, the truncated name with
     * counts, and, only when extraD has reached extraC, a button and a label centred on it.
     */
    @Override
    public final View getChildView(int parentPosition, int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parentViewGroup) {
        ViewGroup childView = new AbsoluteLayout(owner.context);
        StateListDrawable d = new StateListDrawable();

        // group without children
        if(getChildrenCount(parentPosition) == 0)
            return convertView;

        // The view id is the entry's extraA, the same id the button below receives, and the row
        // background gets listener tag 0.
        AdvancedQuestData data = (AdvancedQuestData)getChild(parentPosition, childPosition);
        ImageView imgView = new ImageView(owner.context); // row background
        imgView.setId(data.extraA);
        d = new StateListDrawable();
        d.addState(SettingsPanel2.enabledStates(), owner.getResources().getDrawable(2131167807));
        d.addState(SettingsPanel2.pressedStates(), owner.getResources().getDrawable(2131167808));
        imgView.setBackgroundDrawable(d);
        imgView.setOnClickListener(new InfoClickListener2(this, 0));
        // A width of 0xffffffff is -1, which is MATCH_PARENT. The height is 46 units, so at
        // screenWidth 480 it is 46*480/320 = 69 px.
        childView.addView(imgView, new AbsoluteLayout.LayoutParams(0xffffffff, (46*ScreenConst.screenWidth)/320, 0, 0));

        imgView = new ImageView(owner.context);
        // The icon image depends only on whether extraC <= extraD, the same test that later
        // decides whether the button and label are added.
        if(data.extraC <= data.extraD)
            imgView.setImageResource(2131167878);
        else
            imgView.setImageResource(2131167879);
        childView.addView(imgView, new AbsoluteLayout.LayoutParams((40*ScreenConst.screenWidth)/320, (36*ScreenConst.screenWidth)/320, (5*ScreenConst.screenWidth)/320, (4*ScreenConst.screenWidth)/320));

        TextView textView = new TextView(owner.context);
        String textContent = data.extraName;
        // Names longer than 7 characters keep their first 7 and get "..." appended. With extraD 2
        // and extraC 5, "Explorer's Path" shows as "(2/5)Explore...".
        if(textContent.length() > 7)
            textContent = textContent.substring(0, 7) + "...";
        textView.setText("(" + data.extraD + "/" + data.extraC + ")" + textContent);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee scroll without end when it runs.
        textView.setMarqueeRepeatLimit(-1);
        textView.setTextColor(0xff000000);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeSmall);
        // The text starts at 53 units, just past the icon, which spans 5 to 45 units, and is 177
        // units wide.
        childView.addView(textView, new AbsoluteLayout.LayoutParams((177*ScreenConst.screenWidth)/320, -2, (53*ScreenConst.screenWidth)/320, (11*ScreenConst.screenWidth)/320));

        d = new StateListDrawable();
        // extraE 0 and extraE 1 select different button images; for any other extraE the drawable
        // stays without states.
        if(data.extraC <= data.extraD && data.extraE == 0) {
            d.addState(SettingsPanel2.pressedStatesCopy(), owner.context.getResources().getDrawable(2131165615));
            LayoutUtil.addDrawableState(owner.context, 2131165614, d, SettingsPanel2.enabledStatesCopy());
        } else if(data.extraC <= data.extraD && data.extraE == 1) {
            d.addState(SettingsPanel2.pressedStatesAgain(), owner.context.getResources().getDrawable(2131165613));
            LayoutUtil.addDrawableState(owner.context, 2131165613, d, SettingsPanel2.enabledStatesAgain());
        }

        imgView = new ImageView(owner.context);
        imgView.setBackgroundDrawable(d);
        imgView.setId(data.extraA);
        // Tag 1 separates this button from the row background (0) and the group button (2), though
        // both views carry the same id.
        imgView.setOnClickListener(new InfoClickListener2(this, 1));
        AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams((60*ScreenConst.screenWidth)/320, (34*ScreenConst.screenWidth)/320, (242*ScreenConst.screenWidth)/320, (5*ScreenConst.screenWidth)/320);
        if(data.extraC <= data.extraD)
            childView.addView(imgView, param);

        Paint paint = new Paint();
        TextView statusText = new TextView(owner.context);
        String statusString = "";
        // The label text follows the same extraE choice as the button image, and it stays empty
        // otherwise.
        if(data.extraC <= data.extraD && data.extraE == 0)
            statusString = ResUtil.getResString(2131624706);
        else if(data.extraC <= data.extraD && data.extraE == 1)
            statusString = ResUtil.getResString(2131624697);
        statusText.setText(statusString);
        statusText.setTextColor(0xff000000);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeSmall);
        paint.setTextSize(ResUtil.paintTextSize);
        int textWidth = ScreenConst.getTextWidth(statusString, paint);
        // The label is centred on 272 units, the middle of the button (242 + 60/2), by subtracting
        // half the text width measured with paintTextSize. At screenWidth 320 with text 40 px
        // wide, x = 272 - 20 = 252.
        param = new AbsoluteLayout.LayoutParams(-2, -2, (272*ScreenConst.screenWidth)/320 - textWidth/2, (10*ScreenConst.screenWidth)/320);
        if(data.extraC <= data.extraD)
            childView.addView(statusText, param);

        return childView;
    }

    @Override
    public final int getChildrenCount(int i) {
        if(owner.items.size() == 0)
            return 0;

        int count = 0;
        int k = ((AdvancedQuestData)owner.groups.get(i)).extraA;
        for(int j = 0; j < owner.items.size(); j++)
            if(((AdvancedQuestData)owner.items.get(j)).extraB == k)
                count++;

        return count;
    }

    @Override
    public final Object getGroup(int i) {
        if(owner.items.size() == 0)
            return null;

        return owner.groups.get(i);
    }

    @Override
    public final int getGroupCount() {
        // The count comes from groups alone, regardless of how many items match.
        return owner.groups.size();
    }

    @Override
    public final long getGroupId(int i) {
        return i;
    }

    /**
     * Lays out one group row: an expand indicator, an icon chosen by extraA, the name with
     * "(extraD/extraC)", and a button with a centred label.
     */
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Context context = owner.context;
        ViewGroup view = new AbsoluteLayout(context);
        ImageView imageView = null;

        view.setBackgroundResource(2131167806);
        if(owner.groups.size() == 0)
            return convertView;

        AdvancedQuestData data = (AdvancedQuestData)owner.groups.get(groupPosition);
        imageView = new ImageView(owner.context); // expanded / collapsed indicator
        // A slots value of 0 shows the collapsed image and any other value the expanded one.
        // onGroupExpanded and onGroupCollapsed set these values.
        if(owner.slots[groupPosition] == 0)
            imageView.setImageResource(2131168605);
        else
            imageView.setImageResource(2131165978);
        view.addView(imageView, new AbsoluteLayout.LayoutParams((20*ScreenConst.screenWidth)/320, (20*ScreenConst.screenWidth)/320, (10*ScreenConst.screenWidth)/320, (13*ScreenConst.screenWidth)/320));

        imageView = new ImageView(owner.context); // group icon
        // Only extraA values 1 to 5 set an image; for other values the ImageView is still added
        // but stays empty.
        switch(data.extraA) {
            case 1:
                imageView.setImageResource(2131167389);
                break;

            case 2:
                imageView.setImageResource(2131165310);
                break;

            case 3:
                imageView.setImageResource(2131165312);
                break;

            case 4:
                imageView.setImageResource(2131167343);
                break;

            case 5:
                imageView.setImageResource(2131167364);
                break;
        }
        view.addView(imageView, new AbsoluteLayout.LayoutParams((40*ScreenConst.screenWidth)/320, (46*ScreenConst.screenWidth)/320, (45*ScreenConst.screenWidth)/320, 0));

        // Unlike child names, the group name is not truncated. With extraD 3 and extraC 5 the text
        // reads name + "(3/5)".
        int questTotal = data.extraC;
        int questCurrent = data.extraD;

        TextView textView = new TextView(owner.context); // name + progress
        textView.setText(data.extraName + "(" + questCurrent + "/" + questTotal + ")");
        textView.setSingleLine(true);
        textView.setTextColor(0xff000000);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeSmall);
        view.addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, (95*ScreenConst.screenWidth)/320, (10*ScreenConst.screenWidth)/320));

        imageView = new ImageView(owner.context); // button on the group row
        imageView.setBackgroundResource(2131165606);
        imageView.setId(data.extraA);
        imageView.setOnClickListener(new InfoClickListener2(this, 2));
        imageView.setOnTouchListener(new TouchListener(1));
        view.addView(imageView, new AbsoluteLayout.LayoutParams((78*ScreenConst.screenWidth)/320, (32*ScreenConst.screenWidth)/320, (224*ScreenConst.screenWidth)/320, (6*ScreenConst.screenWidth)/320));

        String hintToolTip = ResUtil.getResString(2131626262);
        Paint paint;
        paint = new Paint(); // label centred on the button
        TextView statusText = new TextView(owner.context);
        statusText.setText(hintToolTip);
        statusText.setTextColor(0xff000000);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtil.textSizeSmall);
        paint.setTextSize(ResUtil.paintTextSize);
        int textWidth = ScreenConst.getTextWidth(hintToolTip, paint);
        // The label is centred inside the 78-unit button that starts at 224 units. At screenWidth
        // 320 with text 50 px wide, x = 224 + (78 - 50)/2 = 238.
        AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(-2, -2, (224*ScreenConst.screenWidth)/320 + (((78*ScreenConst.screenWidth)/320 - textWidth) / 2), (10*ScreenConst.screenWidth)/320);
        view.addView(statusText, param);

        return view;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final void onGroupCollapsed(int groupPosition) {
        // Stores 0 so the next getGroupView shows the collapsed indicator. groupPosition indexes
        // slots directly.
        owner.slots[groupPosition] = 0;
    }

    @Override
    public final void onGroupExpanded(int groupPosition) {
        // Stores 1 so the next getGroupView shows the expanded indicator.
        owner.slots[groupPosition] = 1;
    }
}
