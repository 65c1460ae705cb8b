/*
 * Holds one list row's three views as untyped fields for the adapter to fill and reuse. get
 * exposes layout, so the same object can also serve as a provider. trace logs a printf-style line
 * at verbose level under this class's tag.
 */
package androidx.appcompat.app;

import android.util.Log;

/**
 * Holder of one list row's views, built by ItemListAdapter for OptionDialog rows: layout is the row
 * layout, label its label and button its button. The kind number tells the holders apart. The
 * static trace writes a formatted trace line (RecordStoreManager traces its library search with
 * it).
 */
public final class OptionRowHolder {
    public final int kind;
    public Object layout;
    public Object label;
    public Object button;

    public OptionRowHolder(int kind) {
        this.kind = kind;
    }

    /**
    * Its use as a provider (ActionCallbackWrapper.get casts its third provider to
    * OptionRowHolder): hands out the value it holds in layout.
    */
   public Object get() {
      return this.layout;
   }

   public static void trace(String format, Object... args) {
        Log.v("OptionRowHolder", String.format(format, args));
    }
}
