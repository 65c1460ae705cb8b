package androidx.appcompat.app;

import android.util.Log;

/**
 * Holder of one list row's views, built by ItemListAdapter for OptionDialog rows: b_2 is the row
 * layout, c_3 its label and d its button. The kind number tells the holders apart. The static a
 * writes a formatted trace line (RecordStoreManager traces its library search with it).
 */
public final class f0_2 {
    public final int kind;
    public Object b_2;
    public Object c_3;
    public Object d;

    public f0_2(int kind) {
        this.kind = kind;
    }

    /**
    * Its use as a provider (ActionCallbackWrapper.get casts its third provider to f0_2): hands out
    * the value it holds in b_2.
    */
   public Object get() {
      return this.b_2;
   }

   public static void a(String format, Object... args) {
        Log.v("f0_2", String.format(format, args));
    }
}
