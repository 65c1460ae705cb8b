package app.recordstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import app.record.RecordException;
import app.storage.RecordStoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings store ("mmo2"): what the client saves is there when it starts again. */
@RunWith(RobolectricTestRunner.class)
public class RecordStoreInfoTest {
    @Before
    public void openDatabase() {
        RecordStoreManager.database = SQLiteDatabase.create(null);
        RecordStoreInfo.createTables(RecordStoreManager.database);
    }

    @After
    public void closeDatabase() {
        RecordStoreManager.database.close();
        RecordStoreManager.database = null;
    }

    @Test
    public void savedSettingsAreReadBackAfterTheStoreIsReopened() throws Exception {
        RecordStoreInfo store = RecordStoreInfo.open("mmo2", true);
        store.appendRecord(new byte[1], 1);
        store.write(new byte[]{7, 8, 9}, 1, 3);
        store.close();

        RecordStoreInfo again = RecordStoreInfo.open("mmo2", false);
        assertEquals(1, again.recordCount);
        assertArrayEquals(new byte[]{7, 8, 9}, RecordStoreInfo.manager.readRecordBytes(1, again.recordId));
    }

    @Test
    public void aMissingOrClosedStoreRefusesAndCloseAllStartsOver() throws Exception {
        try {
            RecordStoreInfo.open("mmo2", false);
            fail("a store that was never created opened");
        } catch (RecordException expected) {
        }
        RecordStoreInfo store = RecordStoreInfo.open("mmo2", true);
        store.appendRecord(null, 0);
        store.close();
        try {
            store.write(new byte[]{1}, 1, 1);
            fail("a closed store was written");
        } catch (RecordException expected) {
        }
        RecordStoreInfo.closeAll();
        assertNull(RecordStoreInfo.manager.findRecordStoreByName("mmo2"));
        assertEquals(0, RecordStoreInfo.open("mmo2", true).recordCount);
    }
}
