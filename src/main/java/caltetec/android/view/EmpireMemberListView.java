/*
 * Shows a paged list of empire members inside an absolute-layout screen: a centered title, a close
 * button, a detail link, an action label and a ListView backed by the shared members list.
 * setMembers replaces or appends a page, decides from its size whether a "more" footer is needed,
 * then rebuilds the adapter and scrolls back to selectedIndex. setMemberState changes a member's
 * state in place by id and redraws the same way. Row rendering is done by
 * EmpireMemberListView$MenberListAdapter, which reads members directly.
 */
package caltetec.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.perception.soc.en.R;

import java.util.ArrayList;
import java.util.Vector;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Model;
import caltetec.android.main.ViewDraw;

public class EmpireMemberListView extends caltetec.android.view.MMO2LayOut {
    /**
     * Shared with the adapter, which reads rows from it; it holds Model entries in display order
     * and is only changed in place, never reassigned after construction.
     */
    ArrayList members;
    private EmpireMemberListView$MenberListAdapter adapter;
    private ListView listView;
    /**
     * Position that refreshAdapter scrolls to after each rebuild; starts at 0.
     */
    int selectedIndex;
    private View footerView;
    /**
     * True when the last page received had exactly 20 entries; setMemberState reuses it to put the
     * footer back.
     */
    private boolean hasMore;
    Model model;
    private Context context;
    
    public EmpireMemberListView(final Context context, final short w) {
        super(context, w);
        this.members = new ArrayList();
        this.adapter = null;
        this.listView = null;
        this.selectedIndex = 0;
        this.footerView = null;
        this.hasMore = false;
        this.model = null;
        this.context = context;
        final Paint paint = new Paint();
        ViewDraw.initBackground(context, this, true);
        paint.setTextSize(Common.titleFontSize);
        // The title is centered by measuring its width n with the title font and placing it at
        // centerX - n/2; for centerX 240 and n 100 that is x 190.
        final int n = ViewDraw.textWidth(AndroidText.memberListTitle, paint);
        final BorderTextView view = new BorderTextView(context, 4, 0, 16777215);
        view.setBorderText(AndroidText.memberListTitle);
        view.setBorderTextSize(Common.titleFontSize);
        this.addView(view, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.centerX - n / 2, ViewDraw.screenWidth * 15 / 320));
        final StateListDrawable stateListDrawable = new StateListDrawable();
        // Pressed state goes first because StateListDrawable takes the first entry that matches.
        stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_2));
        stateListDrawable.addState(View.ENABLED_STATE_SET, context.getResources().getDrawable(R.drawable.but_8_1));
        final ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(stateListDrawable);
        imageView.setOnClickListener(new CloseClickListener(this));
        // A 44-unit square at the left edge, 66 px on a 480-px-wide screen.
        this.addView(imageView, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 44 / 320, ViewDraw.screenWidth * 44 / 320, 0, ViewDraw.screenWidth * 3 / 320));
        final TextView textView = new TextView(context);
        // The detail link is underlined HTML with its second part drawn in red inside the same
        // underline.
        textView.setText(Html.fromHtml(new StringBuilder().append("<u>").append(AndroidText.detailLink).append("<font color='#ff0000'>").append(AndroidText.detailLinkHighlight).append("</font></u>").toString()));
        textView.setTextColor(Color.rgb(53, 30, 12));
        textView.setTextSize(0, Common.linkFontSize);
        textView.setOnClickListener(new DetailClickListener(this));
        this.addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 11 / 320, ViewDraw.screenWidth * 53 / 320));
        final TextView textView2 = new TextView(context);
        textView2.setText(AndroidText.actionLabel);
        textView2.setTextColor(Color.rgb(53, 30, 12));
        textView2.setTextSize(0, Common.linkFontSize);
        textView2.setOnClickListener(new ActionClickListener(this));
        this.addView(textView2, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 276 / 320, ViewDraw.screenWidth * 53 / 320));
        // The adapter receives the members list object itself, not a copy made here.
        this.adapter = new EmpireMemberListView$MenberListAdapter(this, context, this.members);
        (this.listView = new ListView(context)).setDividerHeight(0);
        this.listView.setCacheColorHint(Color.GRAY);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ItemClickListener(this));
        this.listView.setOnScrollListener(new ScrollListener(this));
        // The list starts 80 units down and its height is screenHeight minus 85 units, leaving 5
        // units below it; on a 480x800 screen that is top 120 and height 800 - 127 = 673.
        this.addView(this.listView, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 306 / 320, ViewDraw.screenHeight - ViewDraw.screenWidth * 85 / 320, ViewDraw.screenWidth * 7 / 320, ViewDraw.screenWidth * 80 / 320));
    }
    
    private void updateFooter(final boolean b) {
        // The previous footer is removed first so the list never holds two; when b is false this
        // removal is all that happens.
        this.listView.removeFooterView(this.footerView);
        if (b) {
            final StateListDrawable stateListDrawable = new StateListDrawable();
            // The footer sits at position members.size(), so using that parity continues the row
            // striping; with 20 members it lands on an even slot and gets list_2_2, as a 21st row
            // would.
            if (this.members.size() % 2 == 0) {
                stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_2_3));
                stateListDrawable.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_2_2));
            }
            else {
                stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_2_3));
                stateListDrawable.addState(View.ENABLED_STATE_SET, this.getResources().getDrawable(R.drawable.list_2_1));
            }
            final TextView footerView = new TextView(this.context);
            footerView.setBackgroundDrawable(stateListDrawable);
            footerView.setText(AndroidText.moreText + "...");
            // -16777216 is 0xFF000000, opaque black.
            footerView.setTextColor(-16777216);
            footerView.setTextSize(0, Common.linkFontSize);
            footerView.setPadding(ViewDraw.screenWidth * 3 / 320, ViewDraw.screenWidth * 3 / 320, ViewDraw.screenWidth * 3 / 320, ViewDraw.screenWidth * 3 / 320);
            // 17 is Gravity.CENTER.
            footerView.setGravity(17);
            footerView.setOnClickListener(new MoreClickListener(this));
            // Kept in the field so the next call removes exactly this view.
            this.footerView = footerView;
            this.listView.addFooterView(this.footerView);
        }
    }
    
    private void refreshAdapter() {
        // A new adapter is created instead of notifying the old one; setSelection then scrolls
        // back to selectedIndex.
        this.adapter = new EmpireMemberListView$MenberListAdapter(this, this.context, this.members);
        this.listView.setAdapter(this.adapter);
        this.listView.setSelection(this.selectedIndex);
    }
    
    public final Model getSelectedMember() {
        return this.model;
    }
    
    @Override
    public final void draw(final Canvas canvas, final int n, final int n2, final Paint paint) {
    }
    
    public final void setMembers(final Vector vector, final boolean b) {
        // b true replaces the list; false appends, so a second page of 20 after a first page of 20
        // gives 40 entries.
        if (b) {
            this.members.clear();
        }
        for (int size = vector.size(), i = 0; i < size; ++i) {
            this.members.add(vector.get(i));
        }
        // A full page of 20 entries means more members may follow
        if (vector.size() == 20) {
            this.hasMore = true;
        }
        else {
            this.hasMore = false;
        }
        // The footer changes before refreshAdapter sets the adapter again, so the list takes the
        // footer together with the new adapter. A final page of exactly 20 still shows the footer;
        // only a shorter page removes it.
        this.updateFooter(this.hasMore);
        this.members.clone();
        this.refreshAdapter();
    }
    
    public final void setMemberState(final Model model, final byte state) {
        // Every entry with a matching id is changed, so duplicates all get the new state; a null
        // model leaves the list and display untouched.
        if (this.members != null && model != null) {
            for (int i = 0; i < this.members.size(); ++i) {
                final Model model2 = (Model) this.members.get(i);
                if (model2 != null && model2.id == model.id) {
                    model2.state = state;
                }
            }
            this.refreshAdapter();
            this.updateFooter(this.hasMore);
        }
    }
    
    @Override
    public final void onShow() {
    }
    
    @Override
    public final void onHide() {
    }
    
    @Override
    public final void release() {
    }
    
    public final void clear() {
        if (this.adapter != null) {
            // ArrayAdapter keeps the list it was given, which is members, so clearing the adapter
            // empties members too; hasMore is left as it was.
            this.adapter.clear();
        }
        if (this.listView != null && this.footerView != null) {
            this.listView.removeFooterView(this.footerView);
        }
    }
}
