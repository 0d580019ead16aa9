// Stand-in for the Cardboard toolkit's NFC reader, com.google.vrtoolkit.cardboard.sensors.NfcSensor
// (NFC is a device this build has not). No viewer tag is ever read, so getNdefMessage() is null.
package com.google.vrtoolkit.cardboard.sensors;

import android.nfc.NdefMessage;

public class NfcSensor {
    private NdefMessage ndefMessage;

    public NdefMessage getNdefMessage() {
        return ndefMessage;
    }
}
