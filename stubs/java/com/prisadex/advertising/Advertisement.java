// Stand-in for the ad SDK's Advertisement (the ad service is not rebuilt).
package com.prisadex.advertising;

import com.prisadex.thrift.MMAdDownload;

class Advertisement {

    private final String id;
    private boolean cached;

    private Advertisement(String id) {
        this.id = id;
    }

    static Advertisement from(MMAdDownload download) {
        return new Advertisement(download.id);
    }

    void setCached(boolean cached) {
        this.cached = cached;
    }

    String getId() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Advertisement && String.valueOf(id).equals(String.valueOf(((Advertisement) other).id));
    }

    @Override
    public int hashCode() {
        return String.valueOf(id).hashCode();
    }
}
