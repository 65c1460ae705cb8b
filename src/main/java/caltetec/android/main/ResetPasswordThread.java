/*
 * Runs the password-reset request on its own thread, polling the connector every 100 ms until a
 * reply or ten seconds pass. The reply's text is parsed there, then handed to the UI thread for
 * display.
 */
package caltetec.android.main;

/**
 * Asks the server to mail the player a new password (the e-mail request, r=115, for the address
 * the forgotten-password screen took), off the UI thread, and waits up to ten seconds for the
 * answer; the answer's text is shown, and MainView.resettingPassword is cleared either way.
 */
public class ResetPasswordThread extends Thread {
    private final MainView view;

    public ResetPasswordThread(MainView view) {
        this.view = view;
    }

    public void run() {
        HttpConnector connector = new HttpConnector();
        connector.send("/m/h?" + World.buildEmailLoginUrl(caltetec.android.view.ForgetPassword.email));
        // An interrupt ends the wait early, which is treated like a timeout.
        long deadline = System.currentTimeMillis() + 10000L;
        byte[] reply = null;
        while (reply == null && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                break;
            }
            reply = connector.receive();
        }
        // Cleared before the result is shown and also on timeout, so the screen can send again.
        MainView.resettingPassword = false;
        // On timeout nothing is shown.
        if (reply != null) {
            final String text = World.parseErrorMessage(reply);
            // The toast must be shown on the UI thread, so the text is posted to the view.
            view.post(new Runnable() {
                public void run() {
                    MainView.showCenterToast(text);
                }
            });
        }
    }
}
