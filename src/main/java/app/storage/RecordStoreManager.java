/*
 * Reads record-store metadata and record blobs from one shared static SQLite database, encodes
 * string and integer lists to bytes and decodes string lists back, finds a native library inside
 * the installed APKs, reports a finished purchase consume to the game server, and, as a Provider,
 * builds either an executor wrapper or a priority scheduler. The int type given at construction
 * picks the branch taken in encodeList, get and currentTime. The query methods synchronize on the
 * instance and read the static database field directly, so it must be assigned before any of them
 * runs. Every query method closes its cursor in a finally block and returns null when no row
 * matches or the query throws.
 */
package app.storage;

import app.nativelib.NativeLibrary;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.OptionRowHolder;
import androidx.core.widget.NestedScrollView;

import com.android.billingclient.api.g_2;

import app.game.GameState;
import app.game.GameStateHelper;
import app.game.GameView;
import app.game.ResourceFetcher;

import app.concurrent.ExecutorProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

import app.inject.Provider;

import app.scheduling.JobFlag;
import app.scheduling.PriorityConfig;
import app.scheduling.PriorityScheduler;

import app.transport.Priority;

import app.recordstore.RecordStoreInfo;

/**
 * The type field decides behaviour. 10 selects string encoding in encodeList. 18 makes get return
 * an executor. 1 makes currentTime use the boot clock. Any other value takes the default branch of
 * each switch.
 */
public class RecordStoreManager implements Provider {
    /**
     * If this is still null, the query methods catch the NullPointerException, print it and return
     * null.
     */
    public static SQLiteDatabase database;
    public static RecordStoreManager instance;

    public final int type;

    public RecordStoreManager(int type) {
        this.type = type;
    }

    // Searches the base and split APKs for lib/<abi>/<library>.
    public static NativeLibrary findLibraryInApk(Context context, String library, String[] abis) {
        ApplicationInfo appInfo = context.getApplicationInfo();

        String[] sources;

        // The base APK goes first, so it is searched before any split. With two splits the array
        // holds three paths: the base APK, then the two splits in order.
        if (appInfo.splitSourceDirs != null && appInfo.splitSourceDirs.length != 0) {
            sources = new String[appInfo.splitSourceDirs.length + 1];
            sources[0] = appInfo.sourceDir;
            System.arraycopy(appInfo.splitSourceDirs, 0, sources, 1, appInfo.splitSourceDirs.length);
        } else {
            sources = new String[]{appInfo.sourceDir};
        }

        NativeLibrary result = null;
        ZipFile zipFile = null;

        for (String source : sources) {
            int tries = 0;
            // Each APK gets up to five attempts to open in read-only mode (ZipFile.OPEN_READ is
            // 1), and IOExceptions are swallowed between attempts.
            while (tries++ < 5) {
                try {
                    zipFile = new ZipFile(new File(source), 1);
                    break;
                } catch (IOException e) {
                }
            }

            if (zipFile != null) {
                int j = 0;
                while (j++ < 5) {
                    // The ABIs are tried in the order given, so the first ABI in the array that
                    // has the entry wins.
                    for (String abi : abis) {
                        // On Android the separator is '/', so abi "arm64-v8a" and library
                        // "libfoo.so" give "lib/arm64-v8a/libfoo.so".
                        String entry = "lib" + File.separatorChar + abi + File.separatorChar + library;
                        OptionRowHolder.trace("Looking for %s in APK %s...", entry, source);
                        ZipEntry zipEntry = zipFile.getEntry(entry);
                        if (zipEntry != null) {
                            // The returned object keeps the ZipFile open together with the
                            // matching entry, so whoever receives it is responsible for closing
                            // it.
                            result = new NativeLibrary(14, false);
                            result.zipFile = zipFile;
                            result.zipEntry = zipEntry;
                            return result;
                        }
                    }
                }

                try {
                    // The archive is closed only when none of the ABIs matched, before moving on
                    // to the next APK.
                    zipFile.close();
                } catch (IOException e2) {
                }
            }
        }

        // This is null when no APK contains the library.
        return result;
    }

    /**
     * A null argument is accepted, and any IOException from close is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException e) {
        }
    }

    public static String toLibraryFileName(String library) {
        // An argument of "libfoo.so" comes back unchanged. "foo" becomes "libfoo.so" through
        // System.mapLibraryName, and "libfoo" without the suffix becomes "liblibfoo.so".
        return library.startsWith("lib") && library.endsWith(".so") ? library : System.mapLibraryName(library);
    }

    public static void onConsumeFinished(g_2 result, String token) {
        // The server request is sent only when the result's a field is zero; any other value is
        // just logged.
        if (result.a == 0) {
            ResourceFetcher resourceFetcher = GameState.resourceFetcher;
            int productId = GameState.product.id;
            String udid = GameState.udid;
            String accountId = GameState.accountId;
            String ip = GameStateHelper.serverAddresses[0];
            String url = "r=116&pid=" + productId
                    + "&udid=" + udid
                    + "&lakooid=" + accountId
                    + "&ip=" + ip.substring(0, ip.indexOf(":"))
                    + "&key=" + GameStateHelper.key
                    + "&startId=0"
                    + "&lakoopayid=" + GameStateHelper.payId
                    + "&rt=" + GameStateHelper.rt
                    + "&purchaseToken=" + token
                    + "&pv=" + GameState.pv;
            // After the request is sent, the view's input state is reset.
            GameState.sendRequest(url);
            Log.d("h", "doSend url:" + url);
            GameView.resetInputState();
        } else {
            Log.d("h", "Error while consuming: " + result.toString());
        }
    }

    public RecordStoreInfo readRecordStore(Cursor cursor) {
        synchronized (this) {
            RecordStoreInfo store = null;
            try {
                // Only the first row is read. Columns are looked up by name, so a missing column
                // gives index -1, getInt throws, and the catch returns null. Callers such as
                // getRecordStore already hold this lock, which works because Java monitors are
                // reentrant.
                cursor.moveToFirst();
                int id = cursor.getInt(cursor.getColumnIndex("recordstore_pk"));
                int c1 = cursor.getInt(cursor.getColumnIndex("version"));
                cursor.getInt(cursor.getColumnIndex("nextId"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                int c3 = cursor.getInt(cursor.getColumnIndex("number_of_records"));
                int size = cursor.getInt(cursor.getColumnIndex("current_size"));
                store = new RecordStoreInfo(name, id);
                store.version = c1;
                store.recordCount = c3;
                store.currentSize = size;
                return store;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public ArrayList decodeStringList(byte[] data) {
        ArrayList result = new ArrayList();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(inputStream);
        try {
            // Each entry is a two-byte big-endian length followed by that many bytes, decoded with
            // the platform charset. For example, 00 02 68 69 yields ["hi"]. If a lone trailing
            // byte is left, readShort throws EOFException and the method returns null.
            while (dis.available() > 0) {
                int len = dis.readShort();
                byte[] buf = new byte[len];
                dis.read(buf);
                result.add(new String(buf));
            }

            return result;
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            try {
                dis.close();
            } catch (IOException e6) {
                e6.printStackTrace();
            }
        }

        return null;
    }

    public byte[] encodeList(ArrayList list) {
        switch (this.type) {
            case 10: {
                // Length-prefixed strings, read back by decodeStringList.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                byte[] bytes = null;
                try {
                    // A list with more than 32767 entries skips encoding entirely, so bytes stays
                    // null and null is returned.
                    if (list.size() <= 32767) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            String s = (String) list.get(i);
                            // writeBytes keeps only the low eight bits of each char, so the stored
                            // length matches the written byte count, and decodeStringList reads
                            // the text back, for chars below 256.
                            dos.writeShort(s.length());
                            dos.writeBytes(s);
                        }
                        bytes = baos.toByteArray();
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        dos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return bytes;
            }
            default: {
                // Zigzag-mapped integers written as 7-bit varints.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int i = 0;
                try {
                    while (i < list.size()) {
                        // Each element must be an Integer. Any other type throws
                        // ClassCastException, and a null element throws NullPointerException on
                        // unboxing.
                        int value = (Integer) list.get(i);
                        int encoded;
                        // Zigzag mapping turns -1 into 1, 1 into 2 and -3 into 5, so small
                        // negative values also stay short.
                        if (value < 0) {
                            encoded = ((Math.abs(value) - 1) << 1) + 1;
                        } else {
                            encoded = Math.abs(value) << 1;
                        }
                        // Seven bits are emitted per byte, low bits first, with 0x80 marking that
                        // more bytes follow. For example, 300 zigzags to 600, which is written as
                        // 0xD8 then 0x04.
                        while (true) {
                            int low = encoded & 0x7f;
                            encoded >>>= 7;
                            if (encoded == 0) {
                                baos.write(low);
                                i++;
                                break;
                            }
                            baos.write(low | 0x80);
                        }
                    }
                    return baos.toByteArray();
                } finally {
                    try {
                        baos.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
    }

    public byte[] readRecordBytes(int record_number, long record_store_pk) {
        synchronized (this) {
            Cursor c = null;
            byte[] bytes = null;
            try {
                // The record number is turned into a string for the query arguments. When several
                // rows match, only the first row's blob is returned.
                c = database.query("record", new String[]{"bytes"}, "record_number=? AND recordstore_fk=?", new String[]{Long.toString(record_number), Long.toString(record_store_pk)}, null, null, null);
                if (c.getCount() != 0) {
                    c.moveToFirst();
                    bytes = c.getBlob(0);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                try {
                    c.close();
                } catch (Exception e3) {
                }
            }
            return bytes;
        }
    }

    public RecordStoreInfo getRecordStore(long id) {
        synchronized (this) {
            // Only an id of 0 is rejected; every other value goes to the query.
            if (id == 0)
                throw new IllegalArgumentException("The parameter 'recordStoreName' must not have a negative value.");
            Cursor c = null;
            RecordStoreInfo ret = null;
            try {
                // A null column list selects every column, which readRecordStore needs for its
                // lookups by name.
                c = database.query("recordstore", null, "recordstore_pk = ?", new String[]{"" + id}, null, null, null);
                if (c.getCount() != 0) {
                    ret = readRecordStore(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    c.close();
                } catch (Exception e2) {
                }
            }
            return ret;
        }
    }

    @Override
    public Object get() {
        switch (this.type) {
            case 18:
                // Each call creates a new single-thread executor.
                return new ExecutorProvider(Executors.newSingleThreadExecutor());
            default: {
                // Scheduling delays per priority, all with a one-day maximum.
                RecordStoreManager clock = new RecordStoreManager(2);
                HashMap map = new HashMap<>();
                Set flags = Collections.EMPTY_SET;
                if (flags == null) {
                    throw new NullPointerException("Null flags");
                }
                // The first value is the delay and the second the one-day maximum in milliseconds
                // (86400000 = 24 × 60 × 60 × 1000). DEFAULT waits 30 seconds here.
                PriorityConfig defaultConfig = new PriorityConfig(30000L, 86400000L, flags);
                map.put(Priority.DEFAULT, defaultConfig);
                if (flags == null) {
                    throw new NullPointerException("Null flags");
                }
                PriorityConfig highestConfig = new PriorityConfig(1000L, 86400000L, flags);
                map.put(Priority.HIGHEST, highestConfig);
                if (flags == null) {
                    throw new NullPointerException("Null flags");
                }
                // VERY_LOW waits a full day and carries the DEVICE_IDLE flag.
                JobFlag[] idleFlags = {JobFlag.DEVICE_IDLE};
                Set veryLowFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(idleFlags)));
                if (veryLowFlags == null) {
                    throw new NullPointerException("Null flags");
                }
                PriorityConfig veryLowConfig = new PriorityConfig(86400000L, 86400000L, veryLowFlags);
                map.put(Priority.VERY_LOW, veryLowConfig);
                // This throws if the Priority enum has more constants than the three keys put into
                // the map above.
                if (map.keySet().size() < Priority.values().length) {
                    throw new IllegalStateException("Not all priorities have been configured");
                }
                new HashMap<>();
                return new PriorityScheduler(clock, map);
            }
        }
    }

    public RecordStoreInfo findRecordStoreByName(String name) {
        synchronized (this) {
            Cursor c = null;
            RecordStoreInfo ret = null;
            try {
                // The name must match exactly, and the first matching row is used.
                c = database.query("recordstore", null, "name = ?", new String[]{name}, null, null, null);
                if (c.getCount() != 0) {
                    ret = readRecordStore(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    c.close();
                } catch (Exception e2) {
                }
            }
            return ret;
        }
    }

    public long currentTime() {
        switch (this.type) {
            case 1:
                // elapsedRealtime counts from boot, including deep sleep, and is unaffected by
                // changes to the wall clock.
                return SystemClock.elapsedRealtime();
            default:
                return System.currentTimeMillis();
        }
    }

    public void onNestedScroll(NestedScrollView view) {
    }

    public RecordStoreManager(JSONObject object) {
        // Type 5 falls into the default branch of encodeList, get and currentTime.
        this.type = 5;
        // The opt methods return empty strings or zero for missing keys rather than throwing.
        object.optString("billingPeriod");
        object.optString("priceCurrencyCode");
        object.optString("formattedPrice");
        object.optLong("priceAmountMicros");
        object.optInt("recurrenceMode");
        object.optInt("billingCycleCount");
    }
}
