/*
 * Counts down on screen, rewriting the given text view once a second with the time left. From one
 * day or one hour up, each tick shows the two largest units; below that it shows only minutes, or
 * only seconds in the last minute. On finish it shows a finished string and passes action 25 to
 * the host's target.
 */
package app.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import app.nativelib.NativeLibrary;
import app.game.GameStateHelper;
import app.layout.LayoutUtil;

public final class CountdownView extends CountDownTimer {
    public final NativeLibrary host;
    public final TextView timeView;

    public CountdownView(NativeLibrary host, long ms, TextView timeView) {
        super(ms, 1000L);
        this.host = host;
        this.timeView = timeView;
    }

    @Override
    public void onFinish() {
        // The finished text is set before action 25 is passed to the host's target, which is cast
        // to ChannelList and so must be one.
        String finished = GameStateHelper.getResString(2131626509);
        this.timeView.setText(finished);
        ((ChannelList) this.host.target).handleAction(25);
    }

    @Override
    public void onTick(long l) {
        // Remaining milliseconds are split into whole units, each reduced modulo the next larger
        // one. For example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, so the first
        // branch shows days and hours and drops the rest.
        long days = l / 86400000L;
        long hours = (l / 3600000L) % 24L;
        long minutes = (l / 60000L) % 60L;
        long seconds = (l / 1000L) % 60L;
        TextView view = this.timeView;

        if (days > 0L) {
            StringBuilder fmt = new StringBuilder("%d").append(GameStateHelper.getResString(2131624724)).append("%d")
                    .append(GameStateHelper.getResString(2131625196)).append(" ");
            String result = String.format(LayoutUtil.buildFormat(2131626701, fmt), days, hours);
            view.setText(result);
        } else if (hours > 0L) {
            StringBuilder fmt = new StringBuilder("%d").append(GameStateHelper.getResString(2131625196)).append("%d")
                    .append(GameStateHelper.getResString(2131625610)).append(" ");
            String result = String.format(LayoutUtil.buildFormat(2131626701, fmt), hours, minutes);
            view.setText(result);
        } else if (minutes > 0L) {
            String fmt = "%d" + GameStateHelper.getResString(2131625610) + " " + GameStateHelper.getResString(2131626701);
            String result = String.format(fmt, minutes);
            view.setText(result);
        } else {
            String fmt = "%d" + GameStateHelper.getResString(2131626163) + " " + GameStateHelper.getResString(2131626701);
            String result = String.format(fmt, seconds);
            view.setText(result);
        }
    }
}
