/*
 * Keeps named stores of byte records in an SQLite database that is opened on first use and then
 * shared through RecordStoreManager.database. open finds or creates the store row and marks the
 * returned object open; appendRecord and write throw until then and again after close.
 * appendRecord keeps recordCount and currentSize in step with the store row, while write only
 * replaces bytes. closeAll empties both tables without touching objects already in memory.
 */
package app.recordstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.perception.soc.hk.MainActivity;

import app.record.RecordException;
import app.storage.RecordStoreManager;

/**
 * A named record store kept in SQLite (table recordstore, one row per store; table record, one row
 * per numbered record), opened by name. Records are numbered from 1 in the order they are
 * appended. RecordStoreManager reads the rows back.
 */
public class RecordStoreInfo {
    /** Reads stores and records out of RecordStoreManager.database. */
    public static final RecordStoreManager manager = new RecordStoreManager(0);

    public final String name;
    /** The store's recordstore_pk. */
    public final int recordId;
    public int version;
    /**
     * Number of the last record appended; the next one gets recordCount + 1, and write accepts
     * only 1 to recordCount.
     */
    public int recordCount;
    /**
     * Sum of the byte lengths appended; write does not adjust it, so replacing a 10-byte record
     * with 4 bytes leaves it unchanged.
     */
    public int currentSize;
    /**
     * False on construction and after close, true once open returns the object; isBusy reports its
     * negation.
     */
    private boolean open;

    public RecordStoreInfo(String name, int id) {
        this.name = name;
        this.recordId = id;
    }

    /**
     * Opens the store called name. A missing store is created empty when create is true;
     * otherwise opening it throws.
     */
    public static RecordStoreInfo open(String name, boolean create) throws RecordException {
        // Getting the database first sets RecordStoreManager.database and creates both tables
        // before the manager reads them.
        SQLiteDatabase db = database();
        RecordStoreInfo store = manager.findRecordStoreByName(name);
        if (store == null) {
            if (!create) {
                throw new RecordException();
            }
            // A new store row starts empty with nextId 1, the number the first appendRecord will
            // use.
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("version", 0);
            values.put("nextId", 1);
            values.put("number_of_records", 0);
            values.put("current_size", 0);
            db.insert("recordstore", null, values);
            store = manager.findRecordStoreByName(name);
        }
        store.open = true;
        return store;
    }

    /** True once the store is closed: it must be opened again before records are read. */
    public boolean isBusy() {
        return !this.open;
    }

    public void close() {
        this.open = false;
    }

    /**
     * Closes and removes every store with all its records, so that the next open starts with an
     * empty store (saveAll uses this to rebuild a store whose record count went wrong).
     */
    public static void closeAll() {
        SQLiteDatabase db = database();
        db.delete("record", null, null);
        db.delete("recordstore", null, null);
    }

    /** Appends a record holding the first length bytes of data (none if data is null). */
    public void appendRecord(byte[] data, int length) throws RecordException {
        if (isBusy()) {
            throw new RecordException();
        }
        SQLiteDatabase db = database();
        // With recordCount 2 the new record is number 3, and the store row's nextId becomes 4.
        int number = this.recordCount + 1;
        // A null data array stores an empty record and ignores length; otherwise length must be at
        // most data.length or arraycopy throws.
        byte[] bytes = new byte[data == null ? 0 : length];
        if (data != null) {
            System.arraycopy(data, 0, bytes, 0, length);
        }
        ContentValues record = new ContentValues();
        record.put("record_number", number);
        record.put("recordstore_fk", this.recordId);
        record.put("bytes", bytes);
        db.insert("record", null, record);
        this.recordCount = number;
        this.currentSize += bytes.length;
        ContentValues store = new ContentValues();
        store.put("nextId", number + 1);
        store.put("number_of_records", this.recordCount);
        store.put("current_size", this.currentSize);
        db.update("recordstore", store, "recordstore_pk = ?", new String[]{String.valueOf(this.recordId)});
    }

    /** Replaces record recordNumber with the first length bytes of data. */
    public void write(byte[] data, int recordNumber, int length) throws RecordException {
        // With 3 records, numbers 0 and 4 are refused and 1 to 3 are accepted.
        if (isBusy() || recordNumber < 1 || recordNumber > this.recordCount) {
            throw new RecordException();
        }
        // Only the bytes change: currentSize and the store row keep their old values.
        byte[] bytes = new byte[length];
        System.arraycopy(data, 0, bytes, 0, length);
        ContentValues record = new ContentValues();
        record.put("bytes", bytes);
        database().update("record", record, "record_number = ? AND recordstore_fk = ?",
                new String[]{String.valueOf(recordNumber), String.valueOf(this.recordId)});
    }

    /** The database, opened in the activity's files and given its two tables on first use. */
    static SQLiteDatabase database() {
        // The handle is opened once and cached in the static; later calls return it unchanged.
        if (RecordStoreManager.database == null) {
            SQLiteDatabase db = MainActivity.instance.openOrCreateDatabase("recordstore.db", Context.MODE_PRIVATE, null);
            // Tables are created before the handle is stored, and IF NOT EXISTS keeps the data of
            // an existing file.
            createTables(db);
            RecordStoreManager.database = db;
        }
        return RecordStoreManager.database;
    }

    static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS recordstore (recordstore_pk INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " version INTEGER, nextId INTEGER, name TEXT UNIQUE, number_of_records INTEGER,"
                + " current_size INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS record (record_number INTEGER, recordstore_fk INTEGER,"
                + " bytes BLOB, PRIMARY KEY (record_number, recordstore_fk))");
    }
}
