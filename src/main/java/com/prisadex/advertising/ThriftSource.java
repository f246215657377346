/*
 * Fetches a Thrift binary ad response, over HTTP or from a local file, and turns it into an ad
 * batch on a background thread. retrieveAds starts a thread running retrieveTask, which chooses
 * its branch by whether sourceUrl starts with "http" and hands the bytes to processResponse.
 * processResponse deserializes the bytes and, for each ad, starts a download task or marks the ad
 * cached. It then commits the batch unless willShutdown has set the shuttingDown flag, which is
 * shared with the retriever thread. Progress and errors reach the AdManager singleton through
 * sendMessage with the codes 1, 2 and 3.
 */
package com.prisadex.advertising;

import android.content.Context;
import android.os.PowerManager;
import android.util.DisplayMetrics;

import com.prisadex.analytics.BinaryResponseHandler;
import com.prisadex.thrift.MMAdDownload;
import com.prisadex.thrift.MMSlotZeroResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;

/**
 * Retrieves ads from a Slot Zero Thrift server response.
 *
 * Supply a connection string to the <code>setSource</code> method.
 *
 * A source starting with "http" is requested from the ad server, any other
 * source is read as a local file. The response is expected in the Thrift
 * binary protocol.
 */
public class ThriftSource implements AdSource {
    /**
     * The default starts with "http", so retrieval goes to the ad server until setSource replaces
     * it. The query string is added when the request is made, not stored here.
     */
    private String sourceUrl = "http://a.adserver.example/ad";
    /**
     * Set by willShutdown and read by the retriever thread inside processResponse, where it skips
     * the remaining ads and the batch commit.
     */
    private boolean shuttingDown = false;
    private Context context;

    public ThriftSource(Context context) {
        // Used only to reach the power service for the wake lock in retrieveTask.
        this.context = context;
    }

    @Override
    public void setSource(String url) {
        this.sourceUrl = url;
    }

    @Override
    public void retrieveAds() {
        // Each call starts its own thread, so the network and file work stays off the caller's
        // thread.
        Thread retrieverThread = new Thread(retrieveTask);
        retrieverThread.start();
    }

    public void pauseDownloads() {

    }

    public void resumeDownloads() {

    }

    @Override
    public void willShutdown() {
        // Takes effect at the next ad that processResponse examines. A request already in flight
        // still completes and still sends code 3.
        this.shuttingDown = true;
    }

    public String getSource() {
        // The query string is rebuilt on each call, so the location and display values are those
        // at the moment of the call.
        return sourceUrl + buildQueryString();
    }

    private Runnable retrieveTask = new Runnable() {
        public void run() {
            byte[] response = null;
            // The branch is chosen from this snapshot of sourceUrl.
            String url = sourceUrl;
            if (url.startsWith("http"))
            {
                AdManager manager = AdManager.getInstance();

                // Returns with code 1 before any wake lock or client is created, so nothing needs
                // releasing on this path.
                if (!DeviceUtil.isNetworkAvailable()) {
                    Logger.info("No network connection. Cannot complete ad server request...");
                    manager.sendMessage(1, null);
                    return;
                }

                // prepare our HttpClient
                url = sourceUrl.concat(buildQueryString());
                Logger.info("Ad Server URL: " + url);
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet request = new HttpGet(url);
                // Create the response handler for deserialization of the ad bid response
                BinaryResponseHandler responseHandler = new BinaryResponseHandler();

                // Hold a partial wake lock while the request runs
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // Without the WAKE_LOCK permission, acquire throws SecurityException. The error is
                // logged, and the request still runs without the lock.
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AdUniversalSDK");
                try {
                    wakeLock.acquire();
                } catch (SecurityException e) {
                    Logger.error("Unable to acquire the partial wake lock..." + e.toString());
                }

                try {
                    // On a protocol or I/O failure, response stays null and is reported below as
                    // an empty response with code 3.
                    response = httpClient.execute(request, responseHandler);
                } catch (ClientProtocolException e) {
                    Logger.error("Error processing ad server response: " + e.toString());
                } catch (IOException e) {
                    Logger.error("Error processing ad server response: " + e.toString());
                }

                // Shutdown the HttpClient connection manager.
                httpClient.getConnectionManager().shutdown();

                // Deserialize the Thrift Binary Response
                if (response == null || response.length <= 1) {
                    // A null, zero-length or single-byte body all count as empty. Only bodies of
                    // two or more bytes reach deserialization.
                    Logger.debug("Empty response returned from the ad server");
                    manager.sendMessage(3, null);
                } else {
                    processResponse(response);
                }

                //release wakelock
                if (wakeLock != null && wakeLock.isHeld()) {
                    // isHeld guards the release, because acquire may have failed above and Android
                    // throws when an unheld lock is released.
                    wakeLock.release();
                }
            } else {
                AdManager manager = AdManager.getInstance();
                // Any source that does not start with "http" is treated as a filesystem path.
                File source = new File(url);
                if (source.exists() == true) {
                    try {
                        FileInputStream inStream = new FileInputStream(source);
                        try {
                            // The buffer is sized to the whole file and filled by a single read
                            // call.
                            response = new byte[(int)source.length()];
                            inStream.read(response);
                        } finally {
                            inStream.close();
                        }

                        processResponse(response);
                    } catch (IOException e) {
                        manager.sendMessage(
                            2,
                            "Error reading source: " + e.toString()
                        );
                    }
                } else {
                    // A missing file is reported with code 2 and the path, the same code used for
                    // a read error.
                    manager.sendMessage(
                        2,
                        "DataSource does not exist: " + url
                    );
                }

                return;
            }
        }
    };

    /**
     * Static, so it takes all its values from the AdManager singleton and DeviceUtil rather than
     * from this instance.
     */
    private static String buildQueryString() {
        AdManager mgr = AdManager.getInstance();
        String applicationId = mgr.mService.getApplicationId();
        String appVersion = mgr.mService.getApplicationVersion();
        String carrier = DeviceUtil.sanitize(DeviceUtil.getCarrierName());

        DisplayMetrics metrics = new DisplayMetrics();
        DeviceUtil.getDisplay().getMetrics(metrics);
        // A 480 by 800 screen gives "480x800", which is sent as both AR and SR.
        String displaySize = metrics.widthPixels+"x"+metrics.heightPixels;
        
        double[] location = DeviceUtil.getLocation();

        try {
            // Locale.US keeps a period as the decimal separator, so a latitude of 37.5 becomes
            // "37.500000" through %f in any device locale. The app version, device and Android
            // version are URL-encoded. The application id is inserted as it is, and the sanitized
            // carrier fills udid.
            return String.format(Locale.US, "?appID=%s&appv=%s&p=2&build=%s&AR=%s&SR=%s&udid=%s&lat=%f&lon=%f&d=%s&v=%s",
				applicationId,
				URLEncoder.encode(appVersion, "UTF-8"),
				"2.2.9",
				displaySize,
				displaySize,
				carrier,
				location[0],
				location[1],
				URLEncoder.encode(DeviceConstants.ANDROID_DEVICE, "utf-8"),
				URLEncoder.encode(DeviceConstants.ANDROID_VERSION, "utf-8")
            );
        } catch (UnsupportedEncodingException e) {
            Logger.debug("UTF-8 is not a supported encoding on this device: " + e.toString());
            return null;
        }
    }

    private void processResponse(byte[] data) {
        AdManager manager = AdManager.getInstance();
        
        // Deserialize the binary
        MMSlotZeroResponse response = new MMSlotZeroResponse();
        try {
            TDeserializer deserializer = new TDeserializer(new TBinaryProtocol.Factory());
            // Fills the empty response object in place from the bytes, using the binary protocol.
            deserializer.deserialize(response, data);
        } catch (TException e) {
            manager.sendMessage(
                2,
                "Could not process thrift: " + e.toString()
            );
            // Stops after sending code 2, so malformed data commits no batch and sends no code 3.
            return;
        }

        // Convert each to our internal advertisement object
        Logger.info("Advertisements in response: " + response.getAdDownloadsSize());
        Iterator<MMAdDownload> downloads = response.getAdDownloadsIterator();
        ArrayList<Advertisement> currentLoad = new ArrayList<Advertisement>();
        AdBatch batch = new AdBatch();
        while (downloads.hasNext()) {
            // Conversion runs before the shutdown check, so ads that are skipped are still
            // converted.
            Advertisement ad = Advertisement.from(downloads.next());
            
            // Skip the ad once a shutdown was requested.
            if (this.shuttingDown == true) {
                // Using continue instead of break drains the iterator without adding anything to
                // the batch.
                continue;
            }

            // Determine if the ad is cached
            // Use the batch's store of ads to determine if we
            // need to immediately invoke the download task.
            // Otherwise, we will configure the advertisement to
            // set it's on state as cached.
            if (
                (batch.store.contains(ad) == false)
            ) {
                // Only an ad that the batch's store does not already contain starts a download.
                // Any other ad is flagged cached, and both kinds still reach store.add.
                AdDownloadTask task = new AdDownloadTask(ad);
                task.execute();
            } else {
                ad.setCached(true);
            }

            batch.store.add(ad);

            Logger.debug("Loaded advertisement: " + ad.getId());
        }

        if (!this.shuttingDown) {
            // If a shutdown happens during the loop, the batch is left uncommitted, yet code 3 is
            // still sent below.
            batch.commit();
        }
        manager.sendMessage(
            3,
            null
        );
    }
}
