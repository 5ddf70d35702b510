package com.group.nerva.myhomecontracting;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the app preferences (R.xml.preferences, default SharedPreferences): text size, number of
 * items per page, colour theme. Leaving it sets Globals.come_from_settings, so the screen below
 * (MainActivity, NEWSActivity, GlobalDetailActivity) re-creates itself in onResume.
 */
public class SettingsActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when leaving for good; a rotation or another screen on top does not set it.
        if (isFinishing()) {
            Globals.come_from_settings = true;
        }
    }
}
