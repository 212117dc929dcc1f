package com.lordedex.lib;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.lordedex.R;

/**
 * The reader's settings (swipe direction, dark mode, keep screen on) followed by the app's own
 * preferences, all kept in the default SharedPreferences.
 */
public class ReaderSettingsActivity extends PreferenceActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The reader's preferences come first, so the app's own appear below them.
    addPreferencesFromResource(R.xml.reader_prefs);
    int additionalPreferences = ((ReaderApplication) getApplication()).getAdditionalPreferences();
    if (additionalPreferences != 0) {
      addPreferencesFromResource(additionalPreferences);
    }
  }
}
