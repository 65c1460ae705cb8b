/*
 * Tag and title-hint calls stay on this ActionMode rather than reaching b, unlike appcompat's
 * wrapper.
 */
package i;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/*
 * Stands in for a library class (package i, not part of this project: the support library's
 * wrapper that shows its own action mode as a framework ActionMode). app.ui.ActionCallbackWrapper
 * keeps one per mode and compares b with the mode; every call goes to the wrapped mode.
 */
public final class e_2 extends ActionMode {
    public final Context a;
    public final a_2 b;

    public e_2(Context context, a_2 mode) {
        this.a = context;
        this.b = mode;
    }

    @Override
    public void setTitle(CharSequence a0) {
        this.b.setTitle(a0);
    }

    @Override
    public void setTitle(int a0) {
        this.b.setTitle(a0);
    }

    @Override
    public void setSubtitle(CharSequence a0) {
        this.b.setSubtitle(a0);
    }

    @Override
    public void setSubtitle(int a0) {
        this.b.setSubtitle(a0);
    }

    @Override
    public void setCustomView(View a0) {
        this.b.setCustomView(a0);
    }

    @Override
    public void invalidate() {
        this.b.invalidate();
    }

    @Override
    public void finish() {
        this.b.finish();
    }

    @Override
    public Menu getMenu() {
        // Returns b's menu unwrapped; appcompat wraps it as a framework Menu.
        return this.b.getMenu();
    }

    @Override
    public CharSequence getTitle() {
        return this.b.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return this.b.getSubtitle();
    }

    @Override
    public View getCustomView() {
        return this.b.getCustomView();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return this.b.getMenuInflater();
    }

}
