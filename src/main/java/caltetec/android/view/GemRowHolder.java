package caltetec.android.view;

import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a row of the gem list (EquipView's GemListAdapter), kept as the row's tag.
 */
class GemRowHolder {
    AbsoluteLayout layout;
    ImageView icon;
    TextView nameText;
}
