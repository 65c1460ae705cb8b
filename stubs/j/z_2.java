/*
 * Keeps the context and the menu passed to its constructor and answers every Menu method with the
 * wrapped menu's result, passing the arguments on unchanged.
 */
package j;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

/*
 * Stands in for a library class (package j, not part of this project: the support library's
 * wrapper that shows its own menu as a framework Menu). app.ui.ActionCallbackWrapper builds one
 * per menu; every call goes to the wrapped menu.
 */
public final class z_2 implements Menu {
    public final Context context;
    public final k_2 menu;

    public z_2(Context context, k_2 menu) {
        this.context = context;
        this.menu = menu;
    }

    @Override
    public MenuItem add(CharSequence a0) {
        // Items and submenus come back as the wrapped menu's own objects, and the context is never
        // used; the support library's menu wrapper instead returns item and submenu wrappers it
        // builds with that context.
        return this.menu.add(a0);
    }

    @Override
    public MenuItem add(int a0) {
        return this.menu.add(a0);
    }

    @Override
    public MenuItem add(int a0, int a1, int a2, CharSequence a3) {
        return this.menu.add(a0, a1, a2, a3);
    }

    @Override
    public MenuItem add(int a0, int a1, int a2, int a3) {
        return this.menu.add(a0, a1, a2, a3);
    }

    @Override
    public SubMenu addSubMenu(CharSequence a0) {
        return this.menu.addSubMenu(a0);
    }

    @Override
    public SubMenu addSubMenu(int a0) {
        return this.menu.addSubMenu(a0);
    }

    @Override
    public SubMenu addSubMenu(int a0, int a1, int a2, CharSequence a3) {
        return this.menu.addSubMenu(a0, a1, a2, a3);
    }

    @Override
    public SubMenu addSubMenu(int a0, int a1, int a2, int a3) {
        return this.menu.addSubMenu(a0, a1, a2, a3);
    }

    @Override
    public int addIntentOptions(int a0, int a1, int a2, ComponentName a3, Intent[] a4, Intent a5, int a6, MenuItem[] a7) {
        return this.menu.addIntentOptions(a0, a1, a2, a3, a4, a5, a6, a7);
    }

    @Override
    public void removeItem(int a0) {
        this.menu.removeItem(a0);
    }

    @Override
    public void removeGroup(int a0) {
        this.menu.removeGroup(a0);
    }

    @Override
    public void clear() {
        this.menu.clear();
    }

    @Override
    public void setGroupCheckable(int a0, boolean a1, boolean a2) {
        this.menu.setGroupCheckable(a0, a1, a2);
    }

    @Override
    public void setGroupVisible(int a0, boolean a1) {
        this.menu.setGroupVisible(a0, a1);
    }

    @Override
    public void setGroupEnabled(int a0, boolean a1) {
        this.menu.setGroupEnabled(a0, a1);
    }

    @Override
    public boolean hasVisibleItems() {
        return this.menu.hasVisibleItems();
    }

    @Override
    public MenuItem findItem(int a0) {
        return this.menu.findItem(a0);
    }

    @Override
    public int size() {
        return this.menu.size();
    }

    @Override
    public MenuItem getItem(int a0) {
        return this.menu.getItem(a0);
    }

    @Override
    public void close() {
        this.menu.close();
    }

    @Override
    public boolean performShortcut(int a0, KeyEvent a1, int a2) {
        return this.menu.performShortcut(a0, a1, a2);
    }

    @Override
    public boolean isShortcutKey(int a0, KeyEvent a1) {
        return this.menu.isShortcutKey(a0, a1);
    }

    @Override
    public boolean performIdentifierAction(int a0, int a1) {
        return this.menu.performIdentifierAction(a0, a1);
    }

    @Override
    public void setQwertyMode(boolean a0) {
        this.menu.setQwertyMode(a0);
    }

}
