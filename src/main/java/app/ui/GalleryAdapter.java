/*
 * Supplies a Gallery with one image per resource id, building a new ImageView for each position
 * and stretching the image to fill its slot.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class GalleryAdapter extends BaseAdapter {
    public final Context context;
    public final int[] imageIds;

    public GalleryAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public final int getCount() {
        // The array reference is kept as given, so the count follows its length.
        return this.imageIds.length;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed position, not the resource id.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call creates a new ImageView.
        ImageView imageView = new ImageView(this.context);
        imageView.setImageResource(this.imageIds[position]);
        // -1 for both sides is MATCH_PARENT; FIT_XY then stretches the image to the slot without
        // keeping its aspect ratio.
        imageView.setLayoutParams(new Gallery.LayoutParams(-1, -1));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }
}
