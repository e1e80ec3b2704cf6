/*
 * A process-wide key-value store backed by SharedPreferences, which prefers an encrypted file and
 * falls back to a plain one. init must run before any save, retrieve or remove, since they all use
 * the preferences field it sets. On init, existing plain entries are moved into an empty encrypted
 * file and the plain file is cleared; if the encrypted file cannot be created, the plain file is
 * used. Writes go through apply, some from a one-off background thread via ExecutorUtils; reads
 * return the caller's default on a missing key or on an exception.
 */
package com.ixnerex.whitelabel.auth.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrefUtils {

    private static final String PREF_NAME = "com.ixnerex.auth.util.PrefUtils.AUTH_API";
    private static final String PREF_NAME_ENCRYPTED = "com.ixnerex.auth.util.PrefUtils.AUTH_API.ENCRYPTED";

    private static final Logger LOGGER = LoggerFactory.getLogger("PrefUtils");

    /**
     * Created on the first call to get and reused by all later callers.
     */
    private static PrefUtils INSTANCE;
    private SharedPreferences sharedPreferences;

    public static PrefUtils get() {
        if (INSTANCE == null) {
            INSTANCE = new PrefUtils();
        }
        return INSTANCE;
    }

    private PrefUtils() {
    }

    public void init(Context context) {
        SharedPreferences encryptedPreferences = initializeEncryptedSharedPreferences(context, PREF_NAME_ENCRYPTED);
        // A non-empty encrypted file is used directly, and the plain file is not consulted.
        if (encryptedPreferences != null && !encryptedPreferences.getAll().isEmpty()) {
            sharedPreferences = encryptedPreferences;
        } else {
            SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            // null means EncryptedSharedPreferences could not be created, so the plain file is
            // used unencrypted.
            if (encryptedPreferences == null) {
                sharedPreferences = sp;
            } else {
                // Copies the plain entries into the empty encrypted file, then clears the plain
                // file so they are not copied again on the next init. Example: plain {token=x}
                // becomes encrypted {token=x}, and plain is left {}.
                if (!sp.getAll().isEmpty()) {
                    copyTo(sp, encryptedPreferences);
                    clearSharedPreferences(sp);
                }
                sharedPreferences = encryptedPreferences;
            }
        }
    }

    @SuppressLint("ApplySharedPref")
    public void save(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * value is unboxed by putBoolean, so it must not be null.
     */
    @SuppressLint("ApplySharedPref")
    public void save(String key, Boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Runs the write on a background thread and calls onSaveListener on that thread, not on the
     * caller's. The listener fires once apply has queued the disk write, so it must not be null.
     */
    public void save(String key, String value, OnSaveListener onSaveListener) {
        ExecutorUtils.execute(new Runnable() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void run() {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(key, value);
                editor.apply();
                onSaveListener.onSaveFinished();
            }
        });
    }

    /**
     * Same background write as the String variant, but for a boolean, which must not be null
     * because putBoolean unboxes it.
     */
    public void save(String key, Boolean value, OnSaveListener onSaveListener) {
        ExecutorUtils.execute(new Runnable() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void run() {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(key, value);
                editor.apply();
                onSaveListener.onSaveFinished();
            }
        });
    }

    /**
     * Returns defaultValue when the key is absent or when reading throws. One example is a
     * ClassCastException when the key holds a String; another is the NullPointerException raised
     * before init has set sharedPreferences.
     */
    public boolean retrieve(String key, boolean defaultValue) {
        boolean toReturnDefault = defaultValue;
        try {
            toReturnDefault = sharedPreferences.getBoolean(key, defaultValue);
        } catch (Exception e) {
            LOGGER.error("An error has occurred when trying to get shared preference.", e);
        }
        return toReturnDefault;
    }

    public String retrieve(String key, String defaultValue) {
        String toReturnDefault = defaultValue;
        try {
            toReturnDefault = sharedPreferences.getString(key, defaultValue);
        } catch (Exception e) {
            LOGGER.error("An error has occurred when trying to get shared preference.", e);
        }
        return toReturnDefault;
    }

    /**
     * The removal runs on a background thread, so a retrieve made right after remove can still
     * return the old value.
     */
    @SuppressLint("ApplySharedPref")
    public void remove(String key) {
        ExecutorUtils.execute(new Runnable() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void run() {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove(key);
                editor.apply();
            }
        });
    }

    /**
     * Returns null if the master key or the encrypted file cannot be set up; the failure is logged
     * and also sent as a breadcrumb. Keys are encrypted with AES256-SIV and values with
     * AES256-GCM, under a master key from MasterKeys.
     */
    private SharedPreferences initializeEncryptedSharedPreferences(Context context, String name) {
        SharedPreferences toReturn = null;
        try {
            toReturn = EncryptedSharedPreferences.create(
                name,
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Exception e) {
            LOGGER.error("An error has occurred when trying to initialize the encrypted shared preference.", e);
            NewRelicNotifier.get()
                .trackBreadcrumb(
                    LOGGER,
                    "An error has occurred when trying to initialize the encrypted shared preference. Exception message: " + e.getMessage()
                );
        }
        return toReturn;
    }

    /**
     * Copies every entry of ori into dest one key at a time, and each key gets its own editor and
     * apply.
     */
    public void copyTo(SharedPreferences ori, SharedPreferences dest) {
        for (Map.Entry<String, ?> entry : ori.getAll().entrySet()) {
            setSharedPreferencesValue(dest, entry.getKey(), entry.getValue());
        }
    }

    @SuppressLint("ApplySharedPref")
    public void setSharedPreferencesValue(SharedPreferences sp, String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        try {
            // Dispatches on the boxed runtime type returned by getAll; for example, an Integer 5
            // goes through putInt.
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (int) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (long) value);
            } else {
                // For unsupported types such as a Set of strings, the method returns without
                // calling apply, so nothing is written for that key.
                return;
            }
        } catch (Exception e) {
            LOGGER.error("Error while setting a value into SharedPreferences", e);
        }
        // Also reached after a caught exception, and applies whatever the editor holds at that
        // point.
        editor.apply();
    }

    @SuppressLint("ApplySharedPref")
    public void clearSharedPreferences(SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    public interface OnSaveListener {
        void onSaveFinished();
    }

}
