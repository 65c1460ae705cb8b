/*
 * Supplies images to Html.fromHtml. Each img source is parsed as an integer resource id and loaded
 * from MainActivity.resources, and its bounds are set to the intrinsic size, which Html needs to
 * lay it out. Every mode behaves the same.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.perception.soc.hk.MainActivity;

public final class ResourceImageGetter2 implements Html.ImageGetter {
   public final int mode;

   public ResourceImageGetter2(int mode) {
      this.mode = mode;
   }

   @Override
   public final Drawable getDrawable(String source) {
      switch(this.mode) {
      case 0:
      default:
         // A source that is not a decimal integer makes Integer.parseInt throw
         // NumberFormatException.
         Drawable drawable = MainActivity.resources.getDrawable(Integer.parseInt(source));
         byte origin = 0;
         drawable.setBounds(origin, origin, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
         return drawable;
      case 1:
      case 2:
         Drawable image = MainActivity.resources.getDrawable(Integer.parseInt(source));
         byte start = 0;
         image.setBounds(start, start, image.getIntrinsicWidth(), image.getIntrinsicHeight());
         return image;
      }
   }
}
