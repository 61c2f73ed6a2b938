/*
 * Builds the list of security-relevant device settings shown to the user, each paired with a label
 * resource, an Intent to the matching system settings screen, its current state and an optional
 * subheading. getSettings(Context) calls private probes that return a Boolean, where null means
 * the setting does not apply on this device or API level, and getSettings then leaves that entry
 * out. Most probes read integer flags through the shared getSettings(Context, String) helper. The
 * Wi‑Fi entry depends on isSecure, which matches the connected SSID from getCurrentSsid against
 * saved network configurations and classifies each one with getSecurity.
 */
package com.cyleto.services;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.cyleto.data.model.Global;
import com.cyleto.data.model.SecureSettingsModel;
import com.dalsafen.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans device settings that affect security
 */
public class SecureSettingsScanner {

    /**
     * get the an array list of settings
     *
     * @param context
     * @return
     */
    public static ArrayList<SecureSettingsModel> getSettings(Context context) {
        ArrayList<SecureSettingsModel> list = new ArrayList<>();
        // isUnknownSourcesAllowed unboxes from a primitive result, so the unknown-sources entry is
        // added on every device and only its target screen varies.
        final Boolean unknownSourcesAllowed = SecureSettingsScanner.isUnknownSourcesAllowed(context);

        // Honeycomb and later, excluding manufacturers whose name contains Amazon, link to the
        // security settings screen; every other device links to the application settings screen
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                !Build.MANUFACTURER.contains("Amazon")) {
            list.add(new SecureSettingsModel(R.string.installing_apps_from_unknown_sources,
                    new Intent(Settings.ACTION_SECURITY_SETTINGS), unknownSourcesAllowed, ""));

        } else {
            list.add(new SecureSettingsModel(R.string.installing_apps_from_unknown_sources,
                    new Intent(Settings.ACTION_APPLICATION_SETTINGS), unknownSourcesAllowed, ""));

        }
        final Boolean developmentMode = SecureSettingsScanner.isDevelopmentModeEnabled(context);
        // Skipped when the probe returns null, which happens below Honeycomb and on Amazon or
        // FUJITSU builds.
        if (developmentMode != null)
            list.add(new SecureSettingsModel(R.string.development_mode,
                    new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS),
                    developmentMode, ""));

        final Boolean nfc = SecureSettingsScanner.isNfcEnabled(context);
        // Null here means an API level below Jelly Bean or no NFC adapter on the device.
        if (nfc != null)
            list.add(new SecureSettingsModel(R.string.nfc, new Intent(Settings.ACTION_NFC_SETTINGS),
                    nfc, ""));

        final Boolean androidBeam = SecureSettingsScanner.isAndroidBeamEnabled(context);
        // Uses the same NFC settings Intent, since the Beam state is read from the same adapter.
        if (androidBeam != null)
            list.add(
                    new SecureSettingsModel(R.string.android_beam, new Intent(Settings.ACTION_NFC_SETTINGS),
                            androidBeam, ""));

        final Boolean wifi = SecureSettingsScanner.isSecure(context);
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        // The Wi‑Fi entry appears only when Wi‑Fi is switched on and the Wi‑Fi network is
        // connected; otherwise the list is returned without it.
        if (wifiManager.isWifiEnabled() && mWifi.isConnected()) {
            if (wifi != null) {

                list.add(
                        new SecureSettingsModel(R.string.wifi, new Intent(Settings.ACTION_WIFI_SETTINGS),
                                wifi, context.getResources().getString(R.string.wifi_subheading)));
            }
        }

        return list;
    }

    /**
     * check whether developer mode is enabled or not
     *
     * @param context
     * @return
     */
    private static Boolean isDevelopmentModeEnabled(final Context context) {
        // Returns null below Honeycomb and for manufacturers containing Amazon or equal to FUJITSU
        // ignoring case, which makes getSettings omit the entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                !Build.MANUFACTURER.contains("Amazon") && !Build.MANUFACTURER.equalsIgnoreCase("FUJITSU")) {
            // From Jelly Bean MR1 the flag is looked up under the Settings.Global key name;
            // earlier releases use the Settings.Secure key name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                return SecureSettingsScanner.getSettings(context, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED);
            else
                return SecureSettingsScanner.getSettings(context, Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED);
        } else
            return null;
    }

    /**
     * check whether enable gps or not
     *
     * @param context
     * @return
     */
    private static Boolean isGpsEnabled(Context context) {
        final PackageManager pm = context.getApplicationContext().getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            final String providers = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return providers.contains(LocationManager.GPS_PROVIDER);
        } else
            return null;
    }

    /**
     * Check whether the NFC capability is enabled.
     *
     * @param context
     * @return
     */
    private static Boolean isNfcEnabled(final Context context) {
        // Below Gingerbread MR1 the probe returns null before asking for an adapter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1)
            return null;
        final NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        // A missing adapter and API levels below Jelly Bean both yield null, so from Gingerbread
        // MR1 up to Jelly Bean the NFC entry is never listed.
        if (adapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            return adapter.isEnabled();
        else
            return null;
    }

    /**
     * Check whether the android beam capability is enabled,
     * judged by whether NDEF push is enabled on the NFC adapter.
     *
     * @param context
     * @return
     */
    private static Boolean isAndroidBeamEnabled(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1)
            return null;
        final NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        // This has the same checks as isNfcEnabled, but reports the NDEF push state.
        if (adapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            return adapter.isNdefPushEnabled();
        else
            return null;
    }

    /**
     * Check whether installing apps from unknown sources is allowed.
     *
     * @param context
     * @return
     */
    private static Boolean isUnknownSourcesAllowed(final Context context) {
        // From Oreo the answer comes from canRequestPackageInstalls; if that call throws, the
        // stack trace is printed and the flag lookup below runs instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                boolean install_unknown_source = context.getPackageManager().canRequestPackageInstalls();
                return install_unknown_source;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Before Jelly Bean MR1 the INSTALL_NON_MARKET_APPS key name comes from Settings.Secure,
        // afterwards from Settings.Global; both end in the same integer read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            return getSettings(context, Settings.Secure.INSTALL_NON_MARKET_APPS);
        else
            return getSettings(context, Settings.Global.INSTALL_NON_MARKET_APPS);
    }

    /**
     * Reads the named integer through Settings.Secure.getInt with a default of 0, so an absent
     * setting counts as false and only a stored value of exactly 1 gives true; for example 1 gives
     * true, while 0 or 2 give false.
     */
    private static boolean getSettings(final Context context, final String setting) {
        final ContentResolver cr = context.getContentResolver();
        return Settings.Secure.getInt(cr, setting, 0) == 1;
    }

    /**
     * get currentSSID value
     *
     * @param context
     * @return
     */
    public static String getCurrentSsid(Context context) {
        // The empty string is returned whenever the active network is not a connected Wi‑Fi
        // network, the reported SSID is empty, or an exception is caught and logged.
        String ssid = "";
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // The SSID is kept exactly as WifiInfo reports it, so isSecure compares it with
                // WifiConfiguration.SSID unchanged.
                if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                    ssid = wifiInfo.getSSID();
                }
            }
        } catch (Exception e) {
            Global.log("SecureSettingsScanner class  Exception " + e.getMessage());
            e.printStackTrace();
        }
        return ssid;

    }

    /**
     * Check whether the current wifi network is an open (unsecured) one
     *
     * @param context
     * @return
     */
    public static boolean isSecure(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi‑Fi being off returns false without any SSID lookup.
        if (!wifi.isWifiEnabled()) {
            return false;
        } else {
            String currentSSID = getCurrentSsid(context);
            // When the platform reports this placeholder instead of a real name, no saved
            // configuration can match, so false is returned at once.
            if (currentSSID.equalsIgnoreCase("<unknown ssid>")) {
                return false;
            }
            List<WifiConfiguration> configurationList = wifi.getConfiguredNetworks();
            boolean isSecure = false;
            // Every saved configuration whose SSID equals the current one is checked; the flag
            // becomes true when any of them classifies as open and no later match resets it, so
            // duplicates with mixed security still give true.
            for (WifiConfiguration config : configurationList) {
                if (config.SSID.equals(currentSSID)) {
                    int security = getSecurity(config);

                    // 0 means an open network
                    if (security == 0) {
                        isSecure = true;
                    }
                }
            }
            return isSecure;
        }
    }

    /**
     * get the security mode: 0 open, 1 WEP, 2 WPA, 3 EAP
     *
     * @param config
     * @return
     */
    public static int getSecurity(WifiConfiguration config) {
        // Checks run in priority order: a configuration allowing WPA_PSK returns 2 even if it also
        // allows EAP; WPA_EAP or IEEE8021X gives 3; otherwise a first WEP key gives 1 and none
        // gives 0.
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
            return 2;
        }
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(KeyMgmt.IEEE8021X)) {
            return 3;
        }
        // Only slot 0 of wepKeys is examined.
        return (config.wepKeys[0] != null) ? 1 : 0;
    }
}
