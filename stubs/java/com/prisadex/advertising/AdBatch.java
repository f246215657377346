// Stand-in for the ad SDK's AdBatch (the ad service is not rebuilt): it keeps the ads of one
// response, and commit() publishes nothing.
package com.prisadex.advertising;

import java.util.Vector;

class AdBatch {

    final AdStore store = new AdStore() {
        private final Vector<Advertisement> ads = new Vector<Advertisement>();

        public boolean add(Advertisement advertisement) {
            return ads.add(advertisement);
        }

        public Advertisement getAd(String id) {
            for (Advertisement ad : ads) {
                if (String.valueOf(id).equals(ad.getId())) {
                    return ad;
                }
            }
            return null;
        }

        public Vector<Advertisement> getAds(int width, int height, int requestType) {
            return new Vector<Advertisement>();
        }

        public Vector<Advertisement> getAllAds() {
            return new Vector<Advertisement>(ads);
        }

        public boolean isEmpty() {
            return ads.isEmpty();
        }

        public boolean remove(Advertisement advertisement) {
            return ads.remove(advertisement);
        }

        public boolean contains(Advertisement advertisement) {
            return ads.contains(advertisement);
        }
    };

    void commit() {
        Logger.debug("Ad batch of " + store.getAllAds().size() + " kept, none shown");
    }
}
