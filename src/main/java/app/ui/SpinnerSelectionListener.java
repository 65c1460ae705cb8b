/*
 * Shows the selected spinner position as one-based over the array length, so position 2 of 5
 * entries shows "3/5"; clearing the selection leaves the label unchanged.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
   
    public SpinnerSelectionListener(GalleryPanel panel,int a[])
    {
     owner = panel;
     sizes = a;
    }

    public void onItemSelected(AdapterView adapterview, View view, int position, long l)
    {
        String s = position+1 + "/" + sizes.length;
        owner.label.setText(s);
    }

    public void onNothingSelected(AdapterView adapterview)
    {
    }

    public final GalleryPanel owner;
    public final int sizes[];
}
