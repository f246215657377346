// Stand-in for Omniture's AppMeasurement (the analytics service is not rebuilt): it keeps the
// fields it is given, and track() sends nothing.
package com.omniture.android;

import android.app.Application;
import android.util.Log;

public class AppMeasurement {

    public String account;
    public boolean debugTracking;
    public String trackingServer;
    public String pageURL;
    public String pageName;
    public String events;

    public AppMeasurement(Application application) {
    }

    public void track() {
        Log.d("AppMeasurement", "track " + pageName + " " + events);
    }
}
