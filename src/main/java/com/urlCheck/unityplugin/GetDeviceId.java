/*
 * Joins the android.os.Build fields with slashes into a device string, and separately turns any
 * string into an MD5 hex digest. The two calls are independent, so a caller that wants a
 * fixed-length id hashes GetIdStr's result itself.
 */
package com.urlCheck.unityplugin;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device id for the splash server. It needs no Context and no permission: it is built from the
 * android.os.Build fields, so it is the same on every call on one device.
 */
public class GetDeviceId {

    public static String GetIdStr() {
        return Build.BRAND + "/" + Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.DEVICE
                + "/" + Build.BOARD + "/" + Build.HARDWARE + "/" + Build.PRODUCT + "/" + Build.FINGERPRINT;
    }

    /**
     * 32 hex characters of the string's MD5, upper case when upperCase is true.
     */
    public static String getMD5(String str, boolean upperCase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 so it prints as exactly two hex
                // digits; for example, byte -1 becomes ff (or FF), not ffffffff.
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen; it is
            // rethrown unchecked so the method declares no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
