/*
 * Keeps a single MIDP record store of UTF strings. openStore opens or creates it and must come
 * first, because the other methods use the recordStore field it sets. appendRecord adds one
 * string, readRecords reads them back in order, getRecordCount counts them, and closeStore and
 * deleteStore release the store. Every method catches its own exceptions and prints a message or
 * returns a fallback instead of throwing.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class RecordStoreManager {

    private RecordStore recordStore = null;

    public RecordStoreManager() {
    }

    public final void openStore(String storeName) {
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
        } catch (Exception re) {
        }
    }

    /**
     * length should be at least the record count. Extra slots stay null, and any exception, such
     * as too small an array, returns what was read so far.
     */
    public final String[] readRecords(int length) {
        String[] read = new String[length];

        int i = 0;
        try {
            RecordEnumeration re =
                    recordStore.enumerateRecords(null, null, true);
            while (re.hasNextElement()) {
                re.nextRecord();
                // record ids are assumed to run 1..n in insertion order
                ByteArrayInputStream baos =
                        new ByteArrayInputStream(recordStore.getRecord(i+1));
                DataInputStream dais = new DataInputStream(baos);
                String s = dais.readUTF();
                read[i] = s;
                i++;
            }
            re.destroy();
        } catch (Exception ex) {
            System.out.println("getData");
        }
        return read;
    }

    public final void appendRecord(String value) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // writeUTF writes a two-byte length before the bytes, which readUTF in readRecords
            // relies on.
            dos.writeUTF(value);
            byte[] b = baos.toByteArray();
            recordStore.addRecord(b, 0, b.length);
            baos.close();
            dos.flush();
        } catch (Exception rse) {
            System.out.println("setData problem");
        }


    }

    public final int getRecordCount() {
        // -1 stays as the result when the count cannot be read, for example before openStore.
        int i = -1;
        try {
            i = recordStore.getNumRecords();
        } catch (Exception rse) {
            System.out.println("can not open ");
        }
        return i;
    }
    public final void deleteStore(String storeName)
	{
		try
		{
			// A record store that is still open cannot be deleted, so closeStore should come
			// first; otherwise this only prints.
			RecordStore.deleteRecordStore(storeName);
		} catch (Exception re)
		{
			System.out.println("can not  deleted");
		}
	}


    public final void closeStore() {
        try {
            recordStore.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("cannot close record");
        }
    }


}
