// Stand-in for the ad SDK's AdSource interface, as ThriftSource implements it.
package com.prisadex.advertising;

interface AdSource {

    void setSource(String source);

    void retrieveAds();

    void willShutdown();
}
