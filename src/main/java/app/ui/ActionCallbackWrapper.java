/*
 * Adapts a platform ActionMode.Callback to support-style action modes. Each dispatch method wraps
 * the incoming mode and menu before calling the callback, and reuses earlier wrappers so the
 * callback sees the same objects for the same mode or menu. get() reads the same four untyped
 * fields as value providers instead. Because of the casts, an instance set up for one role would
 * throw ClassCastException if used in the other.
 */
package app.ui;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class ActionCallbackWrapper implements v0.b {
    public Object callback;

    public Object context;

    public Object actionModes;

    public Object menuWrappers;

    /**
     * Scans actionModes for a wrapper whose b field is this exact mode, compared by identity
     * rather than equals. On a miss it creates a wrapper and appends it, so later calls with the
     * same mode return that wrapper. The list grows by one entry per distinct mode.
     */
    public i.e_2 getActionModeWrapper(i.a_2 actionMode) {
        ArrayList arrayList = (ArrayList) this.actionModes;
        int size = arrayList.size();
        for (int index = 0; index < size; index++) {
            i.e_2 wrapper = (i.e_2) arrayList.get(index);
            if (wrapper != null && wrapper.b == actionMode) {
                return wrapper;
            }
        }
        i.e_2 created = new i.e_2((Context) this.context, actionMode);
        arrayList.add(created);
        return created;
    }

    public boolean dispatchActionItemClicked(i.a_2 mode, MenuItem item) {
        // The mode goes through the cached lookup, but the menu item gets a fresh wrapper on every
        // click.
        return ((ActionMode.Callback) this.callback).onActionItemClicked(getActionModeWrapper(mode), new j.r_2((Context) this.context, (b0.a_2) item));
    }

    public boolean dispatchCreateActionMode(i.a_2 mode, Menu menu) {
        ActionMode.Callback callback = (ActionMode.Callback) this.callback;
        i.e_2 actionModeWrapper = getActionModeWrapper(mode);
        m.k_2 menus = (m.k_2) this.menuWrappers;
        // menuWrappers keeps one wrapper per incoming menu, so a later create for the same menu
        // reuses it.
        Menu menu2 = (Menu) menus.getOrDefault(menu, null);
        if (menu2 == null) {
            menu2 = new j.z_2((Context) this.context, (j.k_2) menu);
            menus.put(menu, menu2);
        }
        return callback.onCreateActionMode(actionModeWrapper, menu2);
    }

    // Resolves the four held providers and builds the result from their values.
    @Override // v0.b
    public Object get() {
        Executor executor = (Executor) ((y3.a_2) this.callback).get();
        a1.d_2 secondValue = (a1.d_2) ((y3.a_2) this.context).get();
        z0.d_2 thirdValue = (z0.d_2) ((androidx.appcompat.app.OptionRowHolder) this.actionModes).get();
        b1.c_2 fourthValue = (b1.c_2) ((y3.a_2) this.menuWrappers).get();
        return new z0.k_2(executor, secondValue, thirdValue, fourthValue);
    }
}
