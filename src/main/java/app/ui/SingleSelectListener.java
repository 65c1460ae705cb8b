package app.ui;

import android.view.View;

import java.util.HashMap;
import java.util.Iterator;

public final class SingleSelectListener
implements View.OnClickListener {
    public final int mode;
    public final HashMap viewsById;
    public final BackgroundImageView target;

    public SingleSelectListener(HashMap hashMap, BackgroundImageView backgroundImageView, int n) {
        this.mode = n;
        this.viewsById = hashMap;
        this.target = backgroundImageView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                HashMap views = this.viewsById;
                Iterator iterator = views.keySet().iterator();
                while (iterator.hasNext()) {
                    Integer n = (Integer)iterator.next();
                    // Null values and the target itself are skipped by identity, so the target is
                    // never turned off and back on within one click.
                    if (this.viewsById.get(n) == null || this.viewsById.get(n) == this.target) continue;
                    BackgroundImageView backgroundImageView = (BackgroundImageView)this.viewsById.get(n);
                    // Views that are already hidden are left alone and are not redrawn.
                    if (!backgroundImageView.showImage) continue;
                    ((BackgroundImageView)this.viewsById.get(n)).showImage = false;
                    ((BackgroundImageView)this.viewsById.get(n)).invalidate();
                }
                // The target is turned on even when it is not one of the map's values.
                this.target.showImage = true;
                this.target.invalidate();
                break;
            }
            default: {
                HashMap views = this.viewsById;
                Iterator iterator = views.keySet().iterator();
                while (iterator.hasNext()) {
                    Integer n = (Integer)iterator.next();
                    if (this.viewsById.get(n) == null || this.viewsById.get(n) == this.target) continue;
                    BackgroundImageView backgroundImageView = (BackgroundImageView)this.viewsById.get(n);
                    if (!backgroundImageView.showImage) continue;
                    ((BackgroundImageView)this.viewsById.get(n)).showImage = false;
                    ((BackgroundImageView)this.viewsById.get(n)).invalidate();
                }
                this.target.showImage = true;
                this.target.invalidate();
            }
        }
    }
}
