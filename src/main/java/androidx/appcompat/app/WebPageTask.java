/*
 * Builds and shows a web view from a posted task, so that the view is created on the thread that
 * runs the task. Action 4 is the only action with work; any other returns at once. The owner, HTML
 * and params are untyped and cast in run, so they must be a DialogView, a String and LinearLayout
 * params.
 */
package androidx.appcompat.app;

import android.webkit.WebView;
import android.widget.LinearLayout;

import app.ui.DialogView;

/**
 * Runnable of the program's screens, created with its owner, two values and an action number.
 * Action 4 is posted to the main looper by DialogView's tabbed dialog for its text pages: a
 * WebView (which must be made on the main thread) shows the page's HTML text in the dialog's
 * content panel, laid out with the given params, and is kept in DialogView.sWebView.
 */
public final class WebPageTask implements Runnable {
    public final Object owner;
    public final Object html;
    public final Object params;
    public final int action;

    public WebPageTask(Object owner, Object html, Object params, int action) {
        this.action = action;
        this.owner = owner;
        this.html = html;
        this.params = params;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 4: {
                DialogView dialog = (DialogView) this.owner;
                WebView web = new WebView(dialog.getContext());
                web.setBackgroundColor(0);
                // With a null base URL, the string is loaded directly as UTF-8 text/html. A
                // background of 0 is fully transparent, so the dialog shows through the page.
                web.loadDataWithBaseURL(null, (String) this.html, "text/html", "utf-8", null);
                DialogView.sWebView = web;
                dialog.contentPanel.addView(web, (LinearLayout.LayoutParams) this.params);
                return;
            }
            default:
                return;
        }
    }
}
