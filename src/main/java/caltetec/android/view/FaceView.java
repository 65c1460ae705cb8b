package caltetec.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

/**
 * A face (portrait) picture of a player or of a battle's sides.
 */
@SuppressLint("AppCompatCustomView")
public class FaceView extends ImageView {
    public FaceView(Context context) {
        super(context);
    }
}
