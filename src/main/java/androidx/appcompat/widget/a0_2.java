package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

public final class a0_2 implements AdapterView.OnItemClickListener {
    public final Object owner;
    public final int action;

    public a0_2(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
