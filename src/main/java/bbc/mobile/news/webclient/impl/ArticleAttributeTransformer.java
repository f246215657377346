package bbc.mobile.news.webclient.impl;

import bbc.glue.ioc.DI;
import bbc.glue.xml.transformer.AttributeTransformer;
import bbc.mobile.news.R;
import bbc.mobile.news.helper.FlashUtils;

public class ArticleAttributeTransformer implements AttributeTransformer {


    private static final String TAG = "ArticleAttributeTransformer";


    // Rewrites href values as video links and src values as image links;
    // other attributes are returned unchanged.
    private String internalTransform(final String key, final String value) {
        if ("href".equalsIgnoreCase(key)) {
            return transform_bbcvideo(value);
        }
        if ("src".equalsIgnoreCase(key)) {
            return transform_bbcimage(value);
        }

        return value;
    }
    
    /**
     * Same steps as transform_bbcvideo, applied to bbcaudio links. It also uses the video device
     * name.
     */
    public static String transform_bbcaudio(String value) {
        
        if (value == null) {
            return null;
        }

        if (value.startsWith("bbcaudio://") == false) {
            return value;
        }

        // Each scheme prefix is 11 characters, so searching from 15 skips it and at least four
        // further characters. With no later '/', the value comes back unchanged.
        int index = value.indexOf('/', 15);
        if (index == -1) {
            return value;
        }

        value = value.substring(index + 1);
        // replaceFirst is case-sensitive and replaces only the first placeholder. The replacement
        // is a regex replacement, so '$' or '\' in it has special meaning.
        value = value.replaceFirst("%7bdevice%7d",FlashUtils.getMoiraVideoDeviceName(DI.getAsApplicationContext()));
        value = value.replaceFirst("%7bbandwidth%7d","wifi");
        
        value = "http://" + value;

        return value;        
    }


    // Drops everything up to the first '/' from index 15 on, fills in the
    // device and bandwidth placeholders and prefixes "http://".
    private String transform_bbcimage(final String value) {
        if (value == null) {
            return null;
        }

        if (value.startsWith("bbcimage://") == false) {
            return value;
        }

        int index = value.indexOf('/', 15);
        if (index == -1) {
            return value;
        }

        String url = value.substring(index + 1);
        // Image links take the device from the device_type string resource, not from the video
        // device name.
        url = url.replaceFirst("%7bdevice%7d", DI.getAsApplicationContext().getResources().getString(R.string.device_type));
        url = url.replaceFirst("%7bbandwidth%7d","wifi");
        url = "http://" + url;

        return url;
    }
    

    // Drops everything up to the first '/' from index 15 on, fills in the
    // device and bandwidth placeholders and prefixes "http://".
    public static String transform_bbcvideo(final String value) {
        if (value == null) {
            return null;
        }

        if (value.startsWith("bbcvideo://") == false) {
            return value;
        }

        int index = value.indexOf('/', 15);
        if (index == -1) {
            return value;
        }

        String url = value.substring(index + 1);
        url = url.replaceFirst("%7bdevice%7d",FlashUtils.getMoiraVideoDeviceName(DI.getAsApplicationContext()));
        url = url.replaceFirst("%7bbandwidth%7d","wifi");
        url = "http://" + url;

        return url;
    }

    // Replaces every device placeholder with the video device name
    public static String transform_device(final String value) {
        if (value == null) {
            return null;
        }

        // Unlike the bbc* transforms, this replaces every occurrence and leaves the scheme in
        // place.
        return value.replaceAll("%7bdevice%7d",FlashUtils.getMoiraVideoDeviceName(DI.getAsApplicationContext()));
    }

    @Override
    public String transform(String key, String value) {
        return internalTransform(key, value);
    }
}
