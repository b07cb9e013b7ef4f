// Stand-in for the device identifier library: a random id made once and kept in SharedPreferences.
package com.yy.secure.deviceidentifiertest;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class VirtualDevice {
    public String getDeviceID(Context context) {
        synchronized (VirtualDevice.class) {
            SharedPreferences prefs = context.getSharedPreferences("virtual_device", Context.MODE_PRIVATE);
            String id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", id).apply();
            }
            return id;
        }
    }
}
