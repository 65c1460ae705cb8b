/*
 * Turns a press and release on a list row into a swipe-open, swipe-close or tap. The press x is
 * kept on the host panel between the two events, and the one open row is kept in a static field of
 * the host class. Opening a row first lays out any previously open row at offset 0, so at most one
 * row stays shifted. A tap replaces the list's adapter and hides the keyboard.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.OptionRowHolder;

import app.game.ItemTemplate;
import app.game.ResUtil;
import app.game.ScreenConst;

/**
 * Row touch handler. Mode 0 serves ListPanel2 rows whose item is a RowHolder. Other modes serve
 * OptionDialog rows whose item is an OptionRowHolder. A release more than 5 px left of the press opens the
 * row. One more than 5 px right closes the open row. Anything else counts as a tap.
 */
public final class ListTouchListener implements View.OnTouchListener {
    public final ArrayAdapter adapter;
    public final int position;
    /**
     * The holder for this row; its type must match mode, because onTouch casts it without
     * checking.
     */
    public final Object item;
    /**
     * Zero selects the ListPanel2 path; every other value takes the OptionDialog path.
     */
    public final int mode;

    public ListTouchListener(ArrayAdapter adapter, int position, Object item, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (mode != 0) {
            boolean result = true;
            OptionRowHolder dialog = (OptionRowHolder) item;
            ItemListAdapter itemListAdapter = (ItemListAdapter) adapter;
            OptionDialog panel = (OptionDialog) itemListAdapter.host;
            int action = event.getAction();
            switch (action) {
            default:
                break;
            // Action 0 is ACTION_DOWN: the press x, truncated to int, is saved in
            // panel.lastSelected for the release to compare against.
            case 0:
                panel.lastSelected = (int) event.getX();
                event.getX();
                break;
            case 1:
                // Action 1 is ACTION_UP. A release less than 1 px from the press skips the swipe
                // logic and only calls performClick. Example with a press at 100: a release at
                // 100.4 clicks; 90 opens because 90 < 95; 110 closes because 110 > 105; 97 is the
                // in-between tap that rebuilds the adapter.
                float x = event.getX();
                if (Math.abs(panel.lastSelected - x) >= 1.0f) {
                    if (panel.lastSelected - 5 > (int) event.getX()) {
                        OptionRowHolder previous = OptionDialog.sharedDialog;
                        if (previous != null) {
                            short sw = ScreenConst.screenWidth;
                            itemListAdapter.relayoutRow(previous, 0);
                        }
                        String selectedText = (String) panel.items.get(position);
                        short screenWidth = ScreenConst.screenWidth;
                        // Shifts the swiped row by 100/320 of the screen width, e.g. 150 px on a
                        // 480 px screen.
                        itemListAdapter.relayoutRow(
                                dialog,
                                screenWidth * 100 / 320);
                        if (OptionDialog.sharedDialog != null) {
                            OptionDialog.sharedDialog = null;
                        }
                        OptionDialog.sharedDialog = dialog;
                    } else if (panel.lastSelected + 5 < (int) event.getX()) {
                        OptionRowHolder previous = OptionDialog.sharedDialog;
                        if (previous != null) {
                            short screenWidth = ScreenConst.screenWidth;
                            // Swiping right closes whatever row is open, not necessarily the
                            // swiped one, and clears the shared reference; with no open row,
                            // nothing changes.
                            itemListAdapter.relayoutRow(previous, 0);
                            OptionDialog.sharedDialog = null;
                        }
                    } else {
                        // A short movement counts as a tap: a fresh ItemListAdapter with code 11
                        // replaces the current one, so the list rebuilds its visible rows.
                        panel.adapter = new ItemListAdapter(
                                panel, panel.context, panel.items, 11);
                        panel.listView.setAdapter(panel.adapter);
                        ResUtil.hideKeyboard();
                        String selectedText2 = (String) panel.items.get(position);
                    }
                    break;
                }
                v.performClick();
                break;
            }
            return result;
        }
        // mode 0: swipe and tap handling for ListPanel2 rows
        RowHolder row = (RowHolder) item;
        ListItemAdapter listAdapter = (ListItemAdapter) adapter;
        ListPanel2 panel = listAdapter.host;
        int action = event.getAction();
        switch (action) {
        case 0:
            // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this listener;
            // the press x is saved in panel.count.
            panel.count = (int) event.getX();
            return true;
        default:
            return true;
        case 1:
            // This path has no 1 px guard, so an unmoved release is also a tap. The 5 px limits
            // for opening and closing are the same as above.
            if (panel.count - 5 > (int) event.getX()) {
                RowHolder sel = ListPanel2.sFactory;
                if (sel != null) {
                    short sw = ScreenConst.screenWidth;
                    listAdapter.layoutRow(sel, position, 0);
                }
                ItemTemplate selected = (ItemTemplate) panel.items.get(position);
                panel.selectedItem = selected;
                listAdapter.layoutRow(row, position, ScreenConst.screenWidth * 100 / 320);
                if (ListPanel2.sFactory != null) {
                    ListPanel2.sFactory = null;
                }
                ListPanel2.sFactory = row;
            } else if (panel.count + 5 < (int) event.getX()) {
                RowHolder sel = ListPanel2.sFactory;
                if (sel != null) {
                    short sw = ScreenConst.screenWidth;
                    listAdapter.layoutRow(sel, position, 0);
                    ListPanel2.sFactory = null;
                }
            } else {
                panel.adapter = new ListItemAdapter(panel, panel.context, panel.items);
                panel.listView.setAdapter(panel.adapter);
                ResUtil.hideKeyboard();
                ItemTemplate selected = (ItemTemplate) panel.items.get(position);
                panel.selectedItem = selected;
                // Only a tap notifies the panel, with result 12, after selectedItem is set.
                panel.notifyResult(12);
            }
            return true;
        }
    }
}
