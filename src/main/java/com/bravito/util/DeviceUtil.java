/*
 * Static helpers that read facts about the device: model and brand from Build, the CPU name from
 * /proc/cpuinfo, total memory from ActivityManager, screen size from display metrics, and a coarse
 * network generation from ConnectivityManager. The methods keep no state and do not call one
 * another, except the two screen getters, which share metrics. The methods that read a file or a
 * system service catch failures and return a fallback instead of throwing: Build.HARDWARE for the
 * CPU, "0" for memory and "NONE" for the network.
 */
package com.bravito.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

public class DeviceUtil {
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneBrandModel() {
        // Brand and model are joined by one space, so brand "acme" and model "X1" give "acme X1".
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The CPU's name from /proc/cpuinfo ("Hardware" or "model name"), else Build.HARDWARE. */
    public static String getDeviceCpu() {
        // Try-with-resources closes the reader on every path, including the early return from
        // inside the loop.
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = r.readLine()) != null) {
                int i = line.indexOf(':');
                // The check i > 0 needs a colon that is not the first character. The first
                // matching line with a non-empty value wins, so "model name\t: abc" yields "abc".
                if (i > 0 && (line.startsWith("Hardware") || line.startsWith("model name"))) {
                    String v = line.substring(i + 1).trim();
                    // A key with nothing after the colon, such as "Hardware\t:", does not end the
                    // scan; later lines are still tried.
                    if (!v.isEmpty()) {
                        return v;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // This is reached when the file is missing or unreadable, or when no line matched with a
        // value.
        return Build.HARDWARE;
    }

    /** Total memory in MB, as text; "0" when unknown. */
    public static String getDeviceRam(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // totalMem is in bytes and the integer division floors it to whole MB, so
            // 3,221,225,472 bytes gives "3072". A null service or any other failure lands in the
            // catch and gives "0".
            return String.valueOf(info.totalMem / (1024 * 1024));
        } catch (Exception e) {
            return "0";
        }
    }

    public static int deviceHeight(Context context) {
        // There is no catch here, so a failure to read the resources reaches the caller. The value
        // is in pixels for the current configuration.
        return metrics(context).heightPixels;
    }

    public static int deviceWidth(Context context) {
        return metrics(context).widthPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** "WIFI", "ETHERNET", "2G", "3G", "4G", "5G", "MOBILE" (other mobile), "OTHER" or "NONE". */
    public static String getDeviceNetworkType(Context context) {
        NetworkInfo ni;
        try {
            // Any failure, such as a null service or a refused lookup, is treated as having no
            // active network.
            ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            ni = null;
        }
        // A network that exists but is not yet connected also counts as "NONE".
        if (ni == null || !ni.isConnected()) {
            return "NONE";
        }
        // Only TYPE_MOBILE leaves this switch through break and goes on to the subtype check;
        // every other type returns here.
        switch (ni.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            case ConnectivityManager.TYPE_MOBILE:
                break;
            default:
                return "OTHER";
        }
        // The mobile subtype picks the generation; IWLAN is grouped with LTE as "4G". Any subtype
        // not listed, including NETWORK_TYPE_UNKNOWN, gives the generic "MOBILE".
        switch (ni.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    public static String getHardWare() {
        return Build.HARDWARE;
    }

    /** The preferred ABI, e.g. "arm64-v8a". */
    public static String getCpuABI() {
        String[] abis = Build.SUPPORTED_ABIS;
        // SUPPORTED_ABIS is ordered by preference, so the first entry is taken. A null or empty
        // array falls back to Build.CPU_ABI.
        return abis != null && abis.length > 0 ? abis[0] : Build.CPU_ABI;
    }
}
