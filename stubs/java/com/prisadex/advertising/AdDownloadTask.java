// Stand-in for the ad SDK's download task of one advertisement: it downloads nothing.
package com.prisadex.advertising;

class AdDownloadTask {

    private final Advertisement advertisement;

    AdDownloadTask(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    void execute() {
        Logger.debug("No download for advertisement " + advertisement.getId());
    }
}
