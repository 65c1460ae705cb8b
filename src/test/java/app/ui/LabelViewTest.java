package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LabelViewTest {
    @Test
    public void updateLayoutShrinksTheLabelToItsTextSoItCanBeCentred() {
        AbsoluteLayout screen = new AbsoluteLayout(RuntimeEnvironment.getApplication());
        LabelView label = new LabelView(screen.getContext(), 4, 0, 0xFFFFFF);
        label.text = "Title";
        label.setFontSize(20);
        screen.addView(label, new AbsoluteLayout.LayoutParams(180, 100, 0, 0));
        label.updateLayout();
        int width = label.getLayoutParams().width;
        assertEquals(label.textWidth(), width);
        assertTrue(width > 0 && width < 180);
        label.text = "A longer title";
        label.updateLayout();
        assertTrue(label.getLayoutParams().width > width);
        assertEquals(0xFFFFFFFF, label.textColor);
    }
}
