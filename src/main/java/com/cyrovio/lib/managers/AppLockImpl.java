package com.cyrovio.lib.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.cyrovio.lib.enums.Algorithm;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Keeps the PIN in the default preferences as a salted hash: "PASSCODE" holds the hex digest of
 * salt + PIN, "PASSCODE_SALT" the random salt of that PIN, "PASSCODE_ALGORITHM" the
 * {@link Algorithm} value it was hashed with (SHA256 for every new PIN).
 */
class AppLockImpl extends AppLock {
    static final String PASSCODE = "PASSCODE";
    private static final String SALT = "PASSCODE_SALT";
    private static final String ALGORITHM = "PASSCODE_ALGORITHM";
    private final SharedPreferences preferences;
    private boolean pinChallengeCancelled;

    AppLockImpl(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void setPinChallengeCancelled(boolean cancelled) {
        pinChallengeCancelled = cancelled;
    }

    /**
     * The settings switch "fingure_auth", on by default.
     */
    @Override
    public boolean isFingerprintAuthEnabled() {
        return preferences.getBoolean("fingure_auth", true);
    }

    @Override
    public boolean setPasscode(String passcode) {
        if (passcode == null) {
            preferences.edit().remove(PASSCODE).remove(SALT).remove(ALGORITHM).apply();
            return true;
        }
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String saltText = Base64.encodeToString(salt, Base64.NO_WRAP);
        preferences.edit()
                .putString(PASSCODE, hash(Algorithm.SHA256, saltText, passcode))
                .putString(SALT, saltText)
                .putString(ALGORITHM, Algorithm.SHA256.getValue())
                .apply();
        return true;
    }

    @Override
    public boolean checkPasscode(String passcode) {
        String stored = preferences.getString(PASSCODE, null);
        if (stored == null || passcode == null) {
            return false;
        }
        Algorithm algorithm = Algorithm.getFromText(preferences.getString(ALGORITHM, null));
        return stored.equalsIgnoreCase(hash(algorithm, preferences.getString(SALT, ""), passcode));
    }

    private static String hash(Algorithm algorithm, String salt, String passcode) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm == Algorithm.SHA256 ? "SHA-256" : "SHA-1");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest((salt + passcode).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
