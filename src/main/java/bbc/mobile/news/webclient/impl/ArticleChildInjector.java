package bbc.mobile.news.webclient.impl;

import bbc.glue.ioc.DI;
import bbc.glue.utils.BBCLog;
import bbc.glue.xml.transformer.ChildInjector;
import bbc.mobile.news.R;

public class ArticleChildInjector implements ChildInjector {


    private static final String TAG = "ArticleChildInjector";


    // Adds a play button image to video links
    private String internalInject(final String key, final String value) {
        if ("href".equalsIgnoreCase(key) == false) {
            return null;
        }

        if (value == null) {
            return null;
        }

        if (value.startsWith("bbcvideo://") == false) {
            return null;
        }

        final String iconName = DI.getAsApplicationContext().getResources().getString(R.string.icon_play_button);
        return "<img class=\"play\" src=\"file:///android_asset/images/" + iconName + ".png\" >";
    }


    /**
     * Only non-null results are logged. Null means nothing is injected for this attribute.
     */
    @Override
    public String inject(final String key, final String value) {
        final String newValue = internalInject(key, value);
        if (newValue == null) {
        } else {
            BBCLog.ii(ArticleChildInjector.TAG, "%s => %s", key, newValue);
        }

        return newValue;
    }
}
