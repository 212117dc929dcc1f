// Stand-in for Remote Config's internal ConfigFetchHandler (not served here): only the default fetch interval constant.
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L; // 12 hours

    private ConfigFetchHandler() {
    }
}
