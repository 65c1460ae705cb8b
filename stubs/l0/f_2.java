package l0;

import android.content.Context;
import android.content.res.Resources;

/*
 * Stands in for a class of the payment SDK (package l0, not part of this project): it holds the
 * context and resources the SDK's screens use. The client sets both before it opens the payment
 * form (app.ui.ClickHandler2).
 */
public final class f_2 {
    public static Context d;
    public static Resources e;
}
