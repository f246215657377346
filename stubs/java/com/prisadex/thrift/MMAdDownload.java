// Stand-in for the ad SDK's Thrift struct of one downloaded ad (its wire format is not known).
package com.prisadex.thrift;

public class MMAdDownload {

    public String id;
}
