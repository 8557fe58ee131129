/*
 * Stores strings in record stores. Get and Set each open the named store, creating it if absent,
 * use only record 1, and close the store again.
 */
package Templet;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Keeps one value a name on the phone, in a record store of that name.
public class rms_counter {

	static String Get(String name) {
		// An empty store or a failed open returns the empty string.
		String value = "";
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			if (rs.getNumRecords() > 0) {
				value = new String(rs.getRecord(1));
			}
			rs.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return value;
	}

	static void Set(String name, String value) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			byte data[] = value.getBytes();
			// Once record 1 exists it is rewritten in place, so Set keeps the store at one record.
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

}
