/*
 * Adds banner advertising, update scheduling and shared stats setup to the home screen. setBanner
 * always records the asset in info, but acts only once the ad service is connected.
 * onServiceConnected then calls setBanner(info) again, so a request made before connection is
 * shown at that point. Once connected, setBanner hides the current banner and applies the width,
 * region, enabled and exposure checks in turn. If they pass, it builds a new 320x50 banner, with
 * no delay. The static initStats creates the shared Stats in GlobalSettings once, and the article
 * screen calls it too.
 */
package bbc.mobile.news.ww;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import bbc.glue.utils.BBCLog;
import bbc.mobile.news.HomeScreenActivity;
import bbc.mobile.news.stats.Beacon;
import bbc.mobile.news.stats.Omniture;
import bbc.mobile.news.stats.Stats;
import bbc.mobile.news.util.Environment;
import bbc.mobile.news.util.GlobalSettings;
import bbc.mobile.news.webclient.PolicyManager;
import bbc.mobile.news.ww.receiver.AlarmReceiverWw;
import bbc.mobile.news.service.UpdateService;

import com.prisadex.advertising.AdManager;
import com.prisadex.advertising.AdView;
import com.prisadex.advertising.BannerAdView;

import java.util.HashMap;

public class HomeWwActivity extends HomeScreenActivity 
                            implements AdManager.ServiceListener, AdView.AdListener
{
   private static final String TAG = "HomeWwActivity";

   protected ViewGroup mBannerViewGroup;
   protected BannerAdView mBannerAdView;
   AdManager mAdManager;
   boolean serviceConnected = false;
   /**
    * The last asset passed to setBanner; onServiceConnected replays it.
    */
   String info;


   @Override
   protected
   void setBanner(String asset) {
      info = asset;

      if ( serviceConnected ) {
         // Hiding comes before the checks, so a refused request leaves no banner showing.
         showAds(false);

         DisplayMetrics dm = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(dm);
         if (dm.widthPixels < 300 || dm.widthPixels > 480 ||
        	        (GlobalSettings.getApplicationEnvironment(this) == Environment.Application.PRODUCTION && PolicyManager.isInsideUK()) ||
        		    !GlobalSettings.get().areAdsEnabled()) {
            return;
         }
    	   
    	   
         double exposure = GlobalSettings.get().getAdExposure();
         exposure/=100;
         // The exposure percentage becomes a probability; for example, 40 gives 0.4, and the
         // banner is built only when Math.random() falls below it.
         if ( Math.random() >= exposure ) return;

         // Clearing the cache forces getBannerAdView to build a new view for this asset.
         mBannerAdView = null;
         BannerAdView bannerView = getBannerAdView(asset);
         bannerView.setCustomMacros(getCustomMacros(asset));
         setBannerView(bannerView);

         bannerView.prepare();
      }
   }
   @Override
   public void initWWOrUkSpecifics() {
	   super.initWWOrUkSpecifics();

	   // Runs after the base setup and reschedules the update service with the worldwide alarm
	   // receiver.
	   UpdateService.rescheduleUpdateService(getApplicationContext(),AlarmReceiverWw.class);
   }
   /**
    * A cached view is dismissed and reused, otherwise a new 320x50 view is created and cached.
    */
   private BannerAdView getBannerAdView(String asset) {
           if (mBannerAdView !=null) {
                   mBannerAdView.dismiss();
                   return mBannerAdView;
           }
           BannerAdView bannerAdView = new BannerAdView(this);
           bannerAdView.setAdListener(this);
           bannerAdView.setSlotName(asset);
           bannerAdView.setWidth(320);
           bannerAdView.setHeight(50);
           mBannerAdView = bannerAdView;
           return bannerAdView;
   }

   /**
    * The placeholder lookup is done once and cached.
    */
   private ViewGroup getBannerGroup() {
           if(mBannerViewGroup != null)
           { return mBannerViewGroup; }
           ViewGroup viewGroup = (ViewGroup)findViewById(R.id.bannerViewPlaceHolder);
           mBannerViewGroup = viewGroup;
           return viewGroup;
   }

   /**
    * The zone macro carries the asset, and the QID carries the hashed device id.
    */
   private HashMap<String, String> getCustomMacros(String asset){
           HashMap<String, String> customMacros = new HashMap<String, String>();
           customMacros.put("$$_ZONE_$$", asset);
           customMacros.put("$$_KEY1_$$", "expandable");
           customMacros.put("$$_KEY2_$$", "");
           customMacros.put("$$_QID_$$", getHashedDeviceId());
           return customMacros;
   }

   private void setBannerView(BannerAdView bannerView) {

           ViewGroup bannerContainer = getBannerGroup();
           // Clearing first leaves the container holding only the new banner.
           bannerContainer.removeAllViews();

           bannerContainer.addView(bannerView);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      // The ad manager is stopped only if the service ever connected.
      if ( serviceConnected ) {
         mAdManager.stop(this);
      }
   }
   @Override
   public void onFinishedLoadingView(AdView adView) {
   }

   @Override
   public void onInterstitialDismissed(AdView adView) {
   }

   @Override
   public void onNoAdsAvailable(AdView adView) {
           showAds(false);
   }

   @Override
   public void onResume() {
      super.onResume();
      if ( serviceConnected ) {
         mAdManager.resume(this);
      }
   }

   @Override
   public void onServiceConnected() {
      serviceConnected = true;
      // Shows the banner for the asset requested before the connection.
      setBanner(info);
   }

   private void showAds(boolean doShow) {
	   BBCLog.ii(TAG, "showAds: %b", doShow);
		   // Both the view and its container are toggled, each only if it has been created.
		   if ( mBannerAdView !=null) mBannerAdView.setVisibility(doShow ? View.VISIBLE : View.GONE);
		   if ( mBannerViewGroup !=null ) mBannerViewGroup.setVisibility(doShow ? View.VISIBLE : View.GONE);
   }
   
   @Override
   public void onAdVisible(AdView adView) {
	   showAds(true);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      mAdManager = AdManager.getInstance();
      mAdManager.setServiceListener(this);
      // The listener is registered here, and it is what later sets serviceConnected.
      mAdManager.start(this);
   }

   @Override
   public void initStats() {
      initStats(this);
   }

   /**
    * Also used by the article screen, which the widget may open in a process where the home
    * screen never ran.
    */
   static void initStats(Activity activity) {
      // Stats are created only when none exist yet, so whichever screen calls first sets them up
      // and later calls keep those stats.
      if (GlobalSettings.get().getStats() == null) {
         Stats stats = new Stats();

         stats.setBeacon(new Beacon(activity));
         stats.setOmniture(new Omniture(activity));

         GlobalSettings.get().setStats(stats);
      }
}
}
