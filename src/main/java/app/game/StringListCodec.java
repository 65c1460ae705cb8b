/*
 * Stores a string list for RecordStoreManager as back-to-back writeUTF entries and reads it back.
 * No count is written, because each entry carries its own two-byte length.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.storage.RecordStoreManager;

public final class StringListCodec extends RecordStoreManager {
	public StringListCodec(int kind) {
		super(kind);
	}

	@Override
	public final byte[] encodeList(ArrayList list) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			int size = list.size();

			for (int i = 0; i < size; i++) {
				// A non-String element throws ClassCastException. A string encoding to more than
				// 65535 bytes throws UTFDataFormatException, which makes the method return null.
				dos.writeUTF((String) list.get(i));
			}

			return baos.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public final ArrayList decodeStringList(byte[] data) {
		ArrayList result = new ArrayList();
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);

		try {
			// On a byte-array stream available() gives the bytes left. An empty array yields an
			// empty list, and a truncated entry returns null.
			while (dis.available() > 0) {
				String line = dis.readUTF();
				result.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return result;
	}
}
