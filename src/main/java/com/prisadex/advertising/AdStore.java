/*
 * Declares the storage contract the ad code uses to add, find, filter by size and request type,
 * and remove advertisements, with results returned as Vectors.
 */
package com.prisadex.advertising;

import java.util.Vector;

interface AdStore {

    boolean add(Advertisement advertisement);

    Advertisement getAd(String ID);

    Vector<Advertisement> getAds(int width, int height, int requestType);

    Vector<Advertisement> getAllAds();

    boolean isEmpty();

    boolean remove(Advertisement advertisement);

    boolean contains(Advertisement advertisement);
    
}
