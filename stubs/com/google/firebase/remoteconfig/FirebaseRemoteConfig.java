// Stand-in for Firebase Remote Config (not served here): in-memory "remote" values that fetchAndActivate() makes active.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> remote = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    /**
     * Works without an initialized FirebaseApp, unlike Firebase, which throws.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    /** The active value as a long, or 0 when it is missing or not a number. */
    public synchronized long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Stored only; fetchAndActivate here never throttles by the fetch interval, unlike Firebase.
     */
    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Copies the remote values over the active ones; the result tells whether the active values changed. */
    public synchronized Task<Boolean> fetchAndActivate() {
        boolean changed = !active.equals(remote);
        active.clear();
        active.putAll(remote);
        return Tasks.forResult(changed);
    }

    /** Stand-in only: sets (or, with null, removes) a value on the remote side; it becomes active on the next fetchAndActivate(). */
    public synchronized void setRemoteValue(String key, Object value) {
        if (value == null) {
            remote.remove(key);
        } else {
            remote.put(key, String.valueOf(value));
        }
    }

    /** Stand-in only: empties the remote and active values and restores the default settings (a fresh start, e.g. between tests). */
    public synchronized void reset() {
        remote.clear();
        active.clear();
        settings = new FirebaseRemoteConfigSettings.Builder().build();
    }
}
