package caltetec.android.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older version reads the server's list replies: a count, then the entries, or an error. */
@RunWith(RobolectricTestRunner.class)
public class WorldReplyTest {

    private static byte[] reply(int count, Object... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(88);
        out.writeShort(count);
        for (Object entry : entries) {
            if (entry instanceof Integer) out.writeInt((Integer) entry);
            else out.writeUTF((String) entry);
        }
        return bytes.toByteArray();
    }

    @Test
    public void namedIdsAreReadIntoTheListInOrder() throws Exception {
        Vector list = new Vector();
        assertEquals(0, World.parseNamedIds(reply(2, 7, "north", 9, "south"), list));
        assertArrayEquals(new String[] {"north", "south"}, (String[]) list.elementAt(0));
        assertArrayEquals(new int[] {7, 9}, (int[]) list.elementAt(1));
    }

    @Test
    public void aNegativeCountIsAnErrorWhoseTextIsShown() throws Exception {
        Vector list = new Vector();
        list.addElement("kept");
        assertEquals(-3, World.parseNamedIds(reply(-3, "no such rank"), list));
        assertEquals("no such rank", Common.errorText);
        assertEquals(1, list.size());
    }
}
