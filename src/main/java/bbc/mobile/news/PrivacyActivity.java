/*
 * Shows remote privacy content from the intent's url extra, along with a checkbox bound to the
 * stats_enabled preference, which defaults to true and is written back on each toggle.
 */
package bbc.mobile.news;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import java.net.URI;
import java.net.URISyntaxException;

public class PrivacyActivity extends RemoteInfoViewActivity implements OnCheckedChangeListener {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.privacy_screen_layout);
    initHeaderBar();

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    boolean statsEnabled = prefs.getBoolean("stats_enabled", true);

    CheckBox trackingCheckbox = (CheckBox) findViewById(R.id.privacyCheckbox);
    trackingCheckbox.setChecked(statsEnabled);
    trackingCheckbox.setOnCheckedChangeListener(this);

    String url = getIntent().getStringExtra("url");
    
    // Without a url the screen closes at once; a malformed url is only logged, so no content is
    // loaded.
    if (url == null) {
      finish();
      return;
    }

    try {
      loadData(new URI(url));
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
  }


  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
    editor.putBoolean("stats_enabled", isChecked);
    // commit writes synchronously, so the new value is stored before the listener returns.
    editor.commit();
  }

}
