package app.game;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.layout.LayoutUtil;
import app.util.StringUtil;

import com.perception.soc.hk.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens name their texts by resource number and build labels around them. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTextTest {
    private Context context;

    @Before
    public void activity() {
        MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
        context = MainActivity.instance;
    }

    @Test
    public void textsAreLookedUpByTheirNumberAndJoinedInOrder() {
        String unit = context.getString(2131626308);
        assertEquals(unit, ResUtil.getResString(2131626308));
        // A duration: the number first, then its unit.
        assertEquals("30" + unit, LayoutUtil.resourceWith(2131626308, new StringBuilder("30")));
        // A label: the text, then its separator, after what the builder already held.
        String label = context.getString(2131625423);
        assertEquals("Lv " + label + ": ", LayoutUtil.appendLabel(2131625423, ": ", new StringBuilder("Lv ")));
        assertEquals("5" + label, LayoutUtil.withUnit(new StringBuilder(), 5, 2131625423));
        assertEquals("x(" + label, StringUtil.finishWithRes(2131625423, StringUtil.concat("x", "(")));
    }
}
