package com.lordedex.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities. The app's texts come from the resources of the device language,
 * so nothing more is applied here.
 */
public class LocalizationActivity extends AppCompatActivity {
}
