package j;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/*
 * Stands in for a library class (package j, not part of this project: the support library's
 * wrapper that shows its own menu item as a framework MenuItem). app.ui.ActionCallbackWrapper
 * builds one per click; every call goes to the wrapped item, and the setters return the wrapper.
 */
public final class r_2 implements MenuItem {
    public final Context context;
    public final b0.a_2 item;

    public r_2(Context context, b0.a_2 item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public int getItemId() {
        return this.item.getItemId();
    }

    @Override
    public int getGroupId() {
        return this.item.getGroupId();
    }

    @Override
    public int getOrder() {
        return this.item.getOrder();
    }

    @Override
    public MenuItem setTitle(CharSequence a0) {
        this.item.setTitle(a0);
        return this;
    }

    @Override
    public MenuItem setTitle(int a0) {
        this.item.setTitle(a0);
        return this;
    }

    @Override
    public CharSequence getTitle() {
        return this.item.getTitle();
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence a0) {
        this.item.setTitleCondensed(a0);
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return this.item.getTitleCondensed();
    }

    @Override
    public MenuItem setIcon(Drawable a0) {
        this.item.setIcon(a0);
        return this;
    }

    @Override
    public MenuItem setIcon(int a0) {
        this.item.setIcon(a0);
        return this;
    }

    @Override
    public Drawable getIcon() {
        return this.item.getIcon();
    }

    @Override
    public MenuItem setIntent(Intent a0) {
        this.item.setIntent(a0);
        return this;
    }

    @Override
    public Intent getIntent() {
        return this.item.getIntent();
    }

    @Override
    public MenuItem setShortcut(char a0, char a1) {
        this.item.setShortcut(a0, a1);
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char a0) {
        this.item.setNumericShortcut(a0);
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return this.item.getNumericShortcut();
    }

    @Override
    public MenuItem setAlphabeticShortcut(char a0) {
        this.item.setAlphabeticShortcut(a0);
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return this.item.getAlphabeticShortcut();
    }

    @Override
    public MenuItem setCheckable(boolean a0) {
        this.item.setCheckable(a0);
        return this;
    }

    @Override
    public boolean isCheckable() {
        return this.item.isCheckable();
    }

    @Override
    public MenuItem setChecked(boolean a0) {
        this.item.setChecked(a0);
        return this;
    }

    @Override
    public boolean isChecked() {
        return this.item.isChecked();
    }

    @Override
    public MenuItem setVisible(boolean a0) {
        this.item.setVisible(a0);
        return this;
    }

    @Override
    public boolean isVisible() {
        return this.item.isVisible();
    }

    @Override
    public MenuItem setEnabled(boolean a0) {
        this.item.setEnabled(a0);
        return this;
    }

    @Override
    public boolean isEnabled() {
        return this.item.isEnabled();
    }

    @Override
    public boolean hasSubMenu() {
        return this.item.hasSubMenu();
    }

    @Override
    public SubMenu getSubMenu() {
        // Returns the inner item's submenu as it is, where appcompat's wrapper hands back a
        // wrapped submenu for framework callers.
        return this.item.getSubMenu();
    }

    @Override
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener a0) {
        // The listener goes straight to the inner item, so a click reports that item; appcompat's
        // wrapper wraps the listener so it receives the wrapper instead.
        this.item.setOnMenuItemClickListener(a0);
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return this.item.getMenuInfo();
    }

    @Override
    public void setShowAsAction(int a0) {
        this.item.setShowAsAction(a0);
    }

    @Override
    public MenuItem setShowAsActionFlags(int a0) {
        this.item.setShowAsActionFlags(a0);
        return this;
    }

    @Override
    public MenuItem setActionView(View a0) {
        this.item.setActionView(a0);
        return this;
    }

    @Override
    public MenuItem setActionView(int a0) {
        this.item.setActionView(a0);
        return this;
    }

    @Override
    public View getActionView() {
        return this.item.getActionView();
    }

    @Override
    public MenuItem setActionProvider(ActionProvider a0) {
        // The framework ActionProvider is passed on unwrapped; appcompat adapts it to the support
        // item's provider type.
        this.item.setActionProvider(a0);
        return this;
    }

    @Override
    public ActionProvider getActionProvider() {
        return this.item.getActionProvider();
    }

    @Override
    public boolean expandActionView() {
        return this.item.expandActionView();
    }

    @Override
    public boolean collapseActionView() {
        return this.item.collapseActionView();
    }

    @Override
    public boolean isActionViewExpanded() {
        return this.item.isActionViewExpanded();
    }

    @Override
    public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener a0) {
        // Passed on unwrapped as well; appcompat wraps this listener so it receives the wrapper.
        this.item.setOnActionExpandListener(a0);
        return this;
    }

}
