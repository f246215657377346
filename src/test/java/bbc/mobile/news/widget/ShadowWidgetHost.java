/*
 * A Robolectric shadow of AppWidgetManager that turns an update addressed to a provider's
 * ComponentName into the id-based update. It looks up every widget id registered to that provider
 * and passes them all on, so views pushed provider-wide reach each widget's shown views.
 */
package bbc.mobile.news.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The host's part for the widget: as the phone's widget service does, an update addressed to a
 * provider redraws each of its widgets (Robolectric's own shadow only redraws widgets by id).
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // The ids are looked up at call time, so only widgets added before this update are
        // redrawn.
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
