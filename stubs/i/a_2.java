package i;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/*
 * Stands in for a library class (package i, not part of this project: the support library's own
 * action mode). app.ui.ActionCallbackWrapper and i.e_2 only hand it on, and e_2 passes the
 * framework ActionMode's calls to these members.
 */
public abstract class a_2 {
    /**
     * Lacks the tag and optional-title members of appcompat's ActionMode.
     */
    public abstract void setTitle(CharSequence a0);

    public abstract void setTitle(int a0);

    public abstract void setSubtitle(CharSequence a0);

    public abstract void setSubtitle(int a0);

    public abstract void setCustomView(View a0);

    public abstract void invalidate();

    public abstract void finish();

    public abstract Menu getMenu();

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract View getCustomView();

    public abstract MenuInflater getMenuInflater();

}
