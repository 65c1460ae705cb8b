/*
 * Groups the views of one member row as plain fields the adapter fills: face, name and state, plus
 * label and value pairs for class, level, contribution and online status.
 */
package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a row of the country's member list (EmpireMemberListView's adapter), kept as the
 * row's tag.
 */
class MemberRowHolder {
    AbsoluteLayout layout;
    ImageView faceImage;
    TextView nameText;
    TextView classLabel;
    TextView classText;
    TextView levelLabel;
    TextView levelText;
    TextView contributeLabel;
    TextView contributeText;
    TextView onlineLabel;
    TextView onlineText;
    TextView stateText;
}
