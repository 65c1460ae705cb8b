package b0;

import android.view.MenuItem;

/*
 * Stands in for a library type (package b0, not part of this project: the support library's menu
 * item). app.ui.ActionCallbackWrapper only casts a MenuItem to it and hands it to j.r_2.
 */
public interface a_2 extends MenuItem {
}
