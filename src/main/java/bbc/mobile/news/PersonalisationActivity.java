/*
 * Lets the user edit the feed list of a Config passed in by the home screen, and hands the result
 * back. The Config comes from a retained or saved PersonalisationActivityState, or from the intent
 * under CONFIG_BDL_KEY, and on the intent path the list adapter is filled from its feeds. The OK
 * and home buttons both end the screen through setResultAndFinish, which returns the Config and
 * saves its personalisation table.
 */
package bbc.mobile.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import bbc.mobile.news.adapter.PersonalisationAdapter;
import bbc.mobile.news.model.Config;
import bbc.mobile.news.model.Feed;
import bbc.mobile.news.state.PersonalisationActivityState;
import bbc.mobile.news.stats.Stats;
import bbc.mobile.news.util.GlobalSettings;
import bbc.mobile.news.webclient.BootstrapManager;

public class PersonalisationActivity extends BaseActivity {

  public static final String CONFIG_BDL_KEY = "ConfigBdlKey";

  private Config mConfig;

  private ListView mListView;
  private Button mOkButton;
  private PersonalisationAdapter<Feed> mAdapter;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.personalisation_activity_layout);
    initHeaderBar();

    initViews();

    GlobalSettings.get().getStats().pageView("news.personalisation.page", Stats.EVENT_EDIT_OPEN);

    getData(savedInstanceState);

  }

  private void initViews() {

    hideUnusedHeaderViews();

    mListView = (ListView) findViewById(R.id.personalisationListView);
    mListView.setItemsCanFocus(true);

    mOkButton = (Button) findViewById(R.id.personlisationOkButton);
    mOkButton.setOnClickListener(mChangeConfigClickListener);

    mAdapter = new PersonalisationAdapter<Feed>();
  }

  private OnClickListener mChangeConfigClickListener = new OnClickListener() {

    public void onClick(View v) {
      setResultAndFinish(true);
    }
  };

  private void getData(Bundle savedInstanceState) {
    // Retained non-configuration state is preferred, then the saved bundle, and only then the
    // launching intent. Only the intent path attaches the adapter, and only when the config has
    // feeds.
    PersonalisationActivityState state = (PersonalisationActivityState) getLastNonConfigurationInstance();

    if ((state == null) && (savedInstanceState != null)) {
      state = (PersonalisationActivityState) savedInstanceState.getSerializable(PersonalisationActivityState.STATE_KEY);
    }

    if ((state != null) && state.hasConfig()) {
      mConfig = state.getConfig();

    } else {
      Intent intent = getIntent();
      mConfig = (Config) intent.getSerializableExtra(CONFIG_BDL_KEY);

      if ((mConfig != null) && (mConfig.getFeeds().size() > 0)) {
        mAdapter.setFeeds(mConfig.getFeeds());
        mListView.setAdapter(mAdapter);
      }
    }
  }

  private void hideUnusedHeaderViews() {
    // Header buttons with no use on this screen are hidden but keep their space, since INVISIBLE
    // is used rather than GONE.
    setHeaderViewVisibility(EDIT_BUTTON, View.INVISIBLE);
    setHeaderViewVisibility(AV_DASH_BUTTON, View.INVISIBLE);
    setHeaderViewVisibility(REFRESH_BUTTON, View.INVISIBLE);
    setHeaderViewVisibility(LIVE_BUTTON, View.INVISIBLE);
  }

  @Override
  public void onHomeButtonClicked() {
    setResultAndFinish(false);
  }

  private void setResultAndFinish(boolean bModifiedFeeds) {
    Intent intent = new Intent();

    // Only the OK button, passing true, returns RESULT_OK together with a config. The home button
    // returns RESULT_CANCELED, yet the personalisation table is still saved below whenever a
    // config exists.
    if (bModifiedFeeds && (mConfig != null)) {
      intent.putExtra(CONFIG_BDL_KEY, mConfig);
      setResult(RESULT_OK, intent);
    } else {
      setResult(RESULT_CANCELED, intent);
    }

    if (mConfig != null) {
      BootstrapManager.savePersonalisation(mConfig.toPersonalisationDataTable());
    }
    finish();
  }
}
