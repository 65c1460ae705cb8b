/*
 * Turns a tap inside a message view into a result code sent through the owning view, choosing the
 * code only from the tapped view's id.
 */
package caltetec.android.view;

import android.view.View;

/**
 * Click handler of a message view, by the id of the tapped view: 4001 close (result 2), 5001 the notice
 * tab (result 10), 5002 the reward tab (result 9); the dim layer (4005), the tap area (9999) and the
 * other buttons go on (result 1).
 */
final class MessageClickListener implements View.OnClickListener {
    private final MessageView owner;

    MessageClickListener(MessageView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Any id not listed, including an unknown one, falls to the default and reports 1, so a
        // new button needs its own case to report anything else.
        switch (view.getId()) {
        case 4001:
            owner.sendResult(2);
            break;
        case 5001:
            owner.sendResult(10);
            break;
        case 5002:
            owner.sendResult(9);
            break;
        default:
            owner.sendResult(1);
            break;
        }
    }
}
