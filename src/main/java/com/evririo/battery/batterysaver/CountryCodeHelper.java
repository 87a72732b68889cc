/*
 * Each call looks the code up afresh and keeps no state. Upper-casing uses Locale.US, so the
 * result does not change with the device language.
 */
package com.evririo.battery.batterysaver;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The user's country: the SIM's, else the network's, else the default locale's, in upper case.
 */
public class CountryCodeHelper {

    public static String getCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = null;
        if (telephonyManager != null) {
            code = telephonyManager.getSimCountryIso();
            if (code == null || code.trim().length() == 0) {
                code = telephonyManager.getNetworkCountryIso();
            }
        }
        // A blank or whitespace-only code counts as missing. The locale's country can itself be
        // empty, and then an empty string is returned.
        if (code == null || code.trim().length() == 0) {
            code = Locale.getDefault().getCountry();
        }
        return code.trim().toUpperCase(Locale.US);
    }
}
