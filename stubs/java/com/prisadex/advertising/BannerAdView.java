// Stand-in for the ad SDK's BannerAdView (the ad service is not rebuilt): it serves no ads, so
// prepare() answers onNoAdsAvailable.
package com.prisadex.advertising;

import android.content.Context;

import java.util.HashMap;

public class BannerAdView extends AdView {

    private AdListener listener;
    private String slotName;
    private int width;
    private int height;
    private HashMap<String, String> customMacros;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCustomMacros(HashMap<String, String> customMacros) {
        this.customMacros = customMacros;
    }

    /** Asks for a banner; there is none, which the listener hears on the main thread. */
    public void prepare() {
        Logger.info("Banner requested for slot " + slotName + " (" + width + "x" + height + ")");
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAdsAvailable(BannerAdView.this);
                }
            }
        });
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
