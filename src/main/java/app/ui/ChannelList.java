/*
 * Declares the one callback through which a countdown reaches its target screen.
 */
package app.ui;

/**
 * A screen that a countdown keeps as its target: when the time is up the countdown hands it the
 * action number (25) to carry out.
 */
public interface ChannelList {
    void handleAction(int action);
}
