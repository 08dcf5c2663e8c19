/*
 * Picks the settings for the running device by matching its model string against a fixed table.
 * Unknown models get an entry whose numeric fields are all -1.
 */
package com.fennenex.afinador_backend.Backend;

import android.os.Build;
import android.util.Log;

public class DeviceSpecificSettingsFactory {

    /**
     * Each entry's device name is compared exactly against Build.MODEL, and the first match wins.
     */
    private static final DeviceSpecificSettings[] deviceSpecificList = new DeviceSpecificSettings[] {
            new DeviceSpecificSettings("GT-I8190L", 8000, 0.21f, 5460)
    };

    public static DeviceSpecificSettings getDeviceSpecificSettings() {
        String deviceName = Build.MODEL;
        Log.d("DeviceSpecificSettingsFactory", "deviceName: " + deviceName);
        DeviceSpecificSettings deviceSpecific;
        for (int i = 0; i < deviceSpecificList.length; ++i) {
            if (deviceName.equals(deviceSpecificList[i].getDeviceName())) {
                deviceSpecific = deviceSpecificList[i];
                return deviceSpecific;
            }
        }
        // For an unmatched model, -1 stands for sample rate, threshold and buffer size, and the
        // reported model name is kept.
        return new DeviceSpecificSettings(deviceName, -1, -1.0f, -1);
    }
}
