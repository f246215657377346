/*
 * Downloads an image over HTTP and decodes it into a Bitmap. The constructor builds one shared
 * client with connect and socket timeouts, a cookie store and a User-Agent interceptor. read
 * delegates to internalRead. internalRead checks connectivity through the DI status scanner and
 * issues a GET. It decodes a 2xx body and returns null on non-2xx statuses, bad URIs and I/O
 * errors. Nothing is cached, so readIfAvailable has nothing to return.
 */
package bbc.glue.io.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import bbc.glue.io.BitmapScanner;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.impl.ServiceConstants;
import bbc.glue.utils.BBCLog;
import bbc.glue.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class BitmapFetcher implements BitmapScanner {
	private final static String TAG = "BitmapFetcher";
	
	private final int fetchTimeOutSeconds;

	private final DefaultHttpClient httpClient;

	public BitmapFetcher(int fetchTimeOutSeconds, String userAgent) {
		this.fetchTimeOutSeconds = fetchTimeOutSeconds;
		// Assigned before getDefaultHttpClient runs because that method reads it. The field's
		// declaration further down does not affect this order.
		this.userAgent = userAgent;
		httpClient = getDefaultHttpClient();
	}


	/**
	 * Instantiates the default HTTP client by initialising the default parameters, setting the user agent and a cookie
	 * store and adding an interceptor to set the user agent
	 * 
	 * @return Default HTTP client
	 */
	private final DefaultHttpClient getDefaultHttpClient() {

		final HttpParams params = new BasicHttpParams();

		// Seconds become milliseconds, so 10 becomes 10000, applied to both connecting and
		// reading.
		HttpConnectionParams.setConnectionTimeout(params, fetchTimeOutSeconds * 1000);
		HttpConnectionParams.setSoTimeout(params, fetchTimeOutSeconds * 1000);

		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		final ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

		final DefaultHttpClient client = new DefaultHttpClient(manager, params);

		final String user_agent = getUserAgent();

		BBCLog.ii(TAG, "initDefaultHttpClient(): user-agent: %s", user_agent);

		client.setCookieStore(new BasicCookieStore());

		// Every request from this client gets the same User-Agent header, replacing any one
		// already set.
		client.addRequestInterceptor(new HttpRequestInterceptor() {
			@Override
			public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
				request.setHeader("User-Agent", user_agent);
			}
		});

		return client;
	}

	/**
	 * Returns the user agent sent with every request.
	 * 
	 * @return The UA string
	 */
	private final String getUserAgent() {
		return userAgent;
	}

	/**
	 * Final, so the constructor must assign it exactly once, which it does before building the
	 * client.
	 */
	private final String userAgent;

	private final boolean isConnected() {
		return DI.getAsStatusScanner(ServiceConstants.CONNECTIVITY_STATUS).readAsBoolean();
	}

	protected DefaultHttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * Public, and called by read, which adds a log line.
	 */
	public Bitmap internalRead(URI uri) {

		// Returns null without any network call when the connectivity status reads false.
		if (!isConnected()) {
			return null;
		}

		URL url;
		try {
			// A relative URI raises IllegalArgumentException and an unknown protocol raises
			// MalformedURLException. Both lead to null.
			url = uri.toURL();
		} catch (MalformedURLException e) {
			BBCLog.ww(TAG, "internalRead(): incorrect uri: %s", uri);
			return null;
		} catch (IllegalArgumentException e) {
			BBCLog.ww(TAG, "internalRead(): illegal, cannot convert URI to URL for %s", uri);
			return null;
		}

		final HttpGet get = new HttpGet(url.toString());

		try {
			final HttpResponse response = getHttpClient().execute(get);
			final int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode >= 200 && statusCode < 300) {
				final HttpEntity entity = response.getEntity();

				if (entity == null)
					return null;

				InputStream content = entity.getContent();

				if (content == null)
					return null;

				// decodeStream returns null when the bytes cannot be decoded, so a 2xx response
				// with a non-image body still yields null.
				Bitmap bmp = BitmapFactory.decodeStream(content);
				// The stream is closed here, on the successful path, after decoding has consumed
				// it.
				StreamUtils.closeInputStream(content);
				return bmp;
			} else {
				BBCLog.ww(TAG, "read(): could not retrieve content with error %d for url: %s", statusCode, url);
				// Aborting the request drops the connection without reading the unwanted body.
				get.abort();
				return null;
			}
		} catch (InterruptedIOException e) {
			// InterruptedIOException and SocketException are both subclasses of IOException. Their
			// catches must stay ahead of the IOException catch to be reachable.
			BBCLog.ww(TAG, "read():  timeout (%d seconds) while retreiving url: %s", fetchTimeOutSeconds, url);
			return null;
		} catch (SocketException e) {
			BBCLog.ww(TAG, "read():  SocketException error while retreiving url: %s : %s", url, e.getMessage());
			return null;
		} catch (IOException e) {
			BBCLog.ww(TAG, "read(): failed fetching url: %s", e, url);
			return null;
		} 
	}
	
	/**
	 * With no cache to consult, this always returns null. Callers that need an image must use
	 * read.
	 */
	@Override
	public Bitmap readIfAvailable(URI uri) {
		return null;
	}
	
	/**
	 * Logs under the tag "io" rather than TAG, recording both the result, which may be null, and
	 * the URI.
	 */
	@Override
	public Bitmap read(URI uri) {
		Bitmap bmp = internalRead(uri);
		BBCLog.ii("io", "BitmapFetcher.read(): bmp: %s; uri=%s", bmp, uri);
		return bmp;
	}

}
