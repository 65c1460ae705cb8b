package j;

import android.view.Menu;

/*
 * Stands in for a library type (package j, not part of this project: the support library's menu
 * builder). app.ui.ActionCallbackWrapper only casts a Menu to it and hands it to j.z_2.
 */
public interface k_2 extends Menu {
}
