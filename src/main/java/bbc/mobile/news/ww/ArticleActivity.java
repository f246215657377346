/*
 * Adds delayed, sampled banner advertising to the article screen on top of the base article
 * activity. setBanner returns early when ads are off or when a production build reports being
 * inside the UK; otherwise it posts a PrepareAd to mHandler two seconds later, tagged with a fresh
 * currentId. When that runnable fires it checks the tag and, if still current, calls showBanner.
 * showBanner parks the asset in adPending and pendingInfo until the ad service connects. Once
 * connected, it builds a new 320x50 banner in the placeholder, and onAdVisible or onNoAdsAvailable
 * then show or hide it.
 */
package bbc.mobile.news.ww;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import bbc.glue.utils.BBCLog;
import bbc.mobile.news.util.Environment;
import bbc.mobile.news.util.GlobalSettings;
import bbc.mobile.news.webclient.PolicyManager;

import com.prisadex.advertising.AdManager;
import com.prisadex.advertising.AdView;
import com.prisadex.advertising.BannerAdView;

import java.util.HashMap;

public class ArticleActivity extends bbc.mobile.news.ArticleActivity
                             implements AdManager.ServiceListener,
                                        AdView.AdListener
{
   private static final String TAG = "ArticleActivity";

   protected ViewGroup mBannerViewGroup;
   protected BannerAdView mBannerAdView;
   AdManager mAdManager;
   /**
    * Set only by onServiceConnected; it gates showBanner and the stop and resume calls.
    */
   boolean serviceConnected = false;
   BannerAdView mBanner = null;

	@Override
   public void onCreate(Bundle savedInstanceState) {
      // Opened from the widget, the home screen may never have run in this process: the stats
      // must exist before the first page view is sent in onCreate.
      HomeWwActivity.initStats(this);
      super.onCreate(savedInstanceState);
      mAdManager = AdManager.getInstance();
      mAdManager.setServiceListener(this);
      mAdManager.start(this);
	}

   /**
    * A cached view is dismissed and returned with its original slot name; showBanner clears the
    * cache first, so calls from there always build a new view.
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

   private ViewGroup getBannerGroup() {
      if(mBannerViewGroup != null) 
      { return mBannerViewGroup; }
      ViewGroup viewGroup = (ViewGroup)findViewById(R.id.bannerViewPlaceHolder);
      mBannerViewGroup = viewGroup;
      return viewGroup;
}

   /**
    * Each call builds a new map: the zone is the asset and the QID is the hashed device id.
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
      // Clearing first leaves the container holding only the newest banner.
      bannerContainer.removeAllViews();

      bannerContainer.addView(bannerView);
   }

// TODO: We should use a Weak Reference ASAP
   class PrepareAd implements Runnable {
	   /**
	    * The value of currentId when the request was scheduled.
	    */
	   int id;
	   String info;
	   
	   public PrepareAd(int id, String info) {
		   this.id = id;
		   this.info = info;
	   }
	   
	   @Override
	   public void run() {
		  // For example, two setBanner calls within two seconds raise currentId to 1 and then 2;
		  // the first runnable sees 1 != 2 and returns, so only the second shows a banner.
		  if (id != currentId) {
			   return;
		   }
		   
		  showBanner(info);
	   }
   }
   
   /**
    * Only the latest asset requested before connection is kept; a later request overwrites
    * pendingInfo.
    */
   boolean adPending = false;
   String pendingInfo = null;
   
   int currentId = 0;
   @Override
   protected void setBanner(String asset) {
      
      // These returns schedule nothing and leave currentId unchanged, so a runnable posted earlier
      // still counts as current.
      if (!GlobalSettings.get().areAdsEnabled() ||
    	        (GlobalSettings.getApplicationEnvironment(this) == Environment.Application.PRODUCTION && PolicyManager.isInsideUK())) {
            return;
      }

      // We have a 2 second delay so that if the ad doesn't get cancelled by a new one
      // happening.
      currentId++;
	  mHandler.postDelayed(new PrepareAd(currentId, asset), 2000);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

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
	   BBCLog.ii(TAG, "onNoAdsAvailable");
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
      // The replay goes through setBanner, so the checks and the two-second delay apply again.
      if ( adPending ) {
    	  adPending = false;
    	  setBanner(pendingInfo);
    	  pendingInfo = null;
      }
   }
   
   private void showBanner(String asset) {
	   
	   if (!serviceConnected) {
		   adPending = true;
		   pendingInfo = asset;
		   return;
	   }
	 
	   // hide it before.... prepare it!
	   showAds(false);
	   
	   // The exposure is a percentage. For example, 25 becomes 0.25, and Math.random() in [0,1)
	   // passes about a quarter of the time; 0 never passes and 100 always does.
	   double exposure = GlobalSettings.get().getAdExposure();
	   exposure/=100;
	   if ( Math.random() >= exposure ) return; 

       DisplayMetrics dm = new DisplayMetrics();
       getWindowManager().getDefaultDisplay().getMetrics(dm);

       // Only display widths from 300 to 480 pixels inclusive get a banner.
       if (dm.widthPixels < 300 || dm.widthPixels > 480) {
          return;
       }
       
       mBannerAdView = null;
       mBanner = getBannerAdView(asset);
       mBanner.setCustomMacros(getCustomMacros(asset));
       setBannerView(mBanner);
       // The banner stays hidden until the ad listener reports it visible through onAdVisible.
       mBanner.prepare();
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
	   BBCLog.ii(TAG, "onAdVisible");
   }
}
