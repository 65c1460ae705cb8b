package caltetec.android.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditText_MMO2Test {
    /** A face or item link picked from a list goes into the chat line where the cursor is. */
    @Test
    public void insertTextPutsTheCodeAtTheCursorAndReplacesASelection() {
        EditText_MMO2 input = new EditText_MMO2(RuntimeEnvironment.getApplication());
        input.setText("Hello");
        input.setSelection(2);
        input.insertText("[f1]");
        assertEquals("He[f1]llo", input.getText().toString());
        // a selection made backwards is replaced all the same
        input.setSelection(6, 2);
        input.insertText("y");
        assertEquals("Heyllo", input.getText().toString());
    }
}
