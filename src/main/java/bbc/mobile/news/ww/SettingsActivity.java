/*
 * Builds its whole screen from R.xml.preferences through addPreferencesFromResource, so the
 * entries and their defaults are defined in that XML.
 */
package bbc.mobile.news.ww;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The development item's screen: the user preferences of R.xml.preferences. NewsApplication's
 * listener reschedules or cancels the update alarm when they change.
 */
public class SettingsActivity extends PreferenceActivity
{
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      addPreferencesFromResource(R.xml.preferences);
   }
}
