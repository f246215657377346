// Stand-in for the ad SDK's AdView (the ad service is not rebuilt): an empty frame.
package com.prisadex.advertising;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public interface AdListener {
        void onFinishedLoadingView(AdView adView);

        void onInterstitialDismissed(AdView adView);

        void onNoAdsAvailable(AdView adView);

        void onAdVisible(AdView adView);
    }

    public AdView(Context context) {
        super(context);
    }
}
