/*
 * Polls MainView's request deadline once a second on its own thread while MainView.running is
 * true.
 */
package caltetec.android.main;

/**
 * The main view's timer, started once (MainView.startTimer): every second, while the game runs,
 * a request that waited past MainView.deadlineTime without an answer is given up (the world flags
 * are reset, which takes the busy indicator away).
 */
public class TimerThread extends Thread {
    private final MainView view;

    public TimerThread(MainView view) {
        this.view = view;
    }

    public void run() {
        while (MainView.running) {
            // A deadlineTime of 0 means no request is waiting.
            if (MainView.deadlineTime != 0L && System.currentTimeMillis() > MainView.deadlineTime) {
                MainView.resetWorldFlags();
            }
            try {
                // With a one-second sleep, a request is given up up to about a second after its
                // deadline; an interrupt ends the thread.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
