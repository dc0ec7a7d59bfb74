package com.syveria.android.sdk.utils;

import android.content.Context;
import android.os.Build;

import com.syveria.android.sdk.configuration.SecureInstallation;

/**
 * Device fields sent with every sign-in (DeviceRequest). Java, so Kotlin callers can use both
 * deviceModel and getDeviceModel().
 */
public class DeviceInfo {

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceProductModel() {
        return Build.PRODUCT;
    }

    /**
     * The installation id, the same value stored as SYVERIA_DEVICE_ID.
     */
    public String getDeviceId(Context context) {
        return SecureInstallation.getSecureTVID(context);
    }

    public String getDevice() {
        return Build.DEVICE;
    }

    public String getDeviceOS() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceSDK() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
