/*
 * Renders each gem row of an equipment screen from an Item array. getView builds a small
 * AbsoluteLayout with an icon and a single-line name once per recycled row, keeps both views in a
 * GemRowHolder tag, and on every call sets the icon from the item's icon type and id and the name,
 * with a stack count when the item stacks. Sizes are on a 320-unit grid scaled by
 * ViewDraw.screenWidth.
 */
package caltetec.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.ViewDraw;

public class EquipView$GemListAdapter extends ArrayAdapter {
    private Item[] items;
    final EquipView equipView;
    
    public EquipView$GemListAdapter(final EquipView equipView, final Context context, final Item[] items) {
        super(context, 0, items);
        this.equipView = equipView;
        // The same array backs ArrayAdapter's count, which keeps getCount and items[n] in step.
        this.items = items;
    }
    
    @Override
    public View getView(final int n, View view, final ViewGroup viewGroup) {
        final Item item = this.items[n];
        GemRowHolder tag;
        if (view == null) {
            tag = new GemRowHolder();
            view = new AbsoluteLayout(this.equipView.context);
            tag.layout = (AbsoluteLayout)view;
            final ImageView imageView = new ImageView(this.equipView.context);
            ((ViewGroup)view).addView(imageView, new AbsoluteLayout.LayoutParams(ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 32 / 320, ViewDraw.screenWidth * 3 / 320, ViewDraw.screenWidth * 5 / 320));
            tag.icon = imageView;
            final TextView textView = new TextView(this.equipView.context);
            final float textSize = Common.itemFontSize;
            textView.setTextSize(0, textSize);
            textView.setSingleLine();
            textView.setTextColor(-16777216);
            ((ViewGroup)view).addView(textView, new AbsoluteLayout.LayoutParams(-2, -2, ViewDraw.screenWidth * 45 / 320, ViewDraw.screenWidth * 10 / 320));
            tag.nameText = textView;
            view.setTag(tag);
        }
        else {
            tag = (GemRowHolder)view.getTag();
        }
        // Set as the background, not the image, so the drawable is stretched to the 32-unit box.
        tag.icon.setBackgroundResource(Common.getItemIcon(item.iconType, item.iconId));
        // Stackable items get " x " and the count, so a gem named Gem with count 3 shows "Gem x
        // 3"; other items show only the name.
        tag.nameText.setText(new StringBuilder().append(item.name).append(item.isStackable() ? new StringBuilder().append(" x ").append((int)item.count).toString() : "").toString());
        return view;
    }
}
