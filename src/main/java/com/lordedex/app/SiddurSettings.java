/*
 * Holds the preference key for the kaddish setting; it cannot be instantiated.
 */
package com.lordedex.app;

public final class SiddurSettings {


    private SiddurSettings() {
    }

    public static final String PREFERENCES_ENABLE_KADDISH = "enable_kaddish_checkbox";

}
