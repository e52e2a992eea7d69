/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): decodes beacons: iBeacon records to BeaconData, BeaconData to a position.
 */
package com.brabevel;

import java.util.Locale;

public class BeaconDataCodec extends BeaconPositionCalculator {

    public BeaconPositionData decode(BeaconData beacon) {
        return getPositionData(beacon);
    }

    /** An iBeacon advertisement (Apple company id, type 0x02 0x15) as BeaconData, else null. */
    static BeaconData parseIBeacon(byte[] record) {
        if (record == null) {
            return null;
        }
        for (int i = 0; i + 25 <= record.length; i++) {
            if ((record[i] & 0xFF) == 0x4C && record[i + 1] == 0x00 && record[i + 2] == 0x02 && record[i + 3] == 0x15) {
                StringBuilder uuid = new StringBuilder();
                for (int k = 0; k < 16; k++) {
                    uuid.append(String.format(Locale.ROOT, "%02x", record[i + 4 + k]));
                }
                int major = ((record[i + 20] & 0xFF) << 8) | (record[i + 21] & 0xFF);
                int minor = ((record[i + 22] & 0xFF) << 8) | (record[i + 23] & 0xFF);
                return new BeaconData(uuid.toString(), major, minor, record[i + 24]);
            }
        }
        return null;
    }
}
