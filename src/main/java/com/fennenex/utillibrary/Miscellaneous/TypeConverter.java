/*
 * Converts an array of 16-bit shorts into a byte array twice its length, writing each short low
 * byte first; a null array returns null.
 */
package com.fennenex.utillibrary.Miscellaneous;

public class TypeConverter {
    public static byte[] shortArrayToByteArray(short[] shortArray) {
        byte byteArray[] = null;
        if (shortArray != null) {
            byteArray = new byte[shortArray.length * 2];
            int size = shortArray.length;
            for (int i = 0; i < size; i++) {
                byteArray[i * 2] = (byte) (shortArray[i] & 0x00FF);
                // Masking after the shift drops the sign bits, so 0x1234 is stored as 0x34 then
                // 0x12.
                byteArray[(i * 2) + 1] = (byte) ((shortArray[i] >> 8) & 0x00FF);
            }
        }
        return byteArray;
    }
}
