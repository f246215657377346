/*
 * Fetches a URI with an HTTP GET and returns the response body decoded as UTF-8. The exceptions it
 * catches are logged and turned into null. The single client built in the constructor is reused by
 * every read. It carries the timeouts, a thread-safe connection manager, a cookie store and a
 * User-Agent interceptor. read ignores its ReadStrategy, and clear does nothing, because no state
 * is kept per URI.
 */
package bbc.glue.io.impl;

import bbc.glue.io.ReadStrategy;
import bbc.glue.io.TextScanner;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class TextFetcher implements TextScanner {

	private static final String TAG = "TextFetcher";

	private final String encoding = "UTF-8";
	private final DefaultHttpClient httpClient;
	/**
	 * In seconds; 30 here gives 30000 ms for both the connect and the socket timeout.
	 */
	private final int fetchTimeOutSeconds;
	private final String userAgent;

	public TextFetcher(int fetchTimeOutSeconds, String userAgent) {
		this.fetchTimeOutSeconds = fetchTimeOutSeconds;
		this.userAgent = userAgent;
		// Runs after both fields are set, since the client setup reads the timeout and the user
		// agent.
		this.httpClient = getDefaultHttpClient();
	}

	private final DefaultHttpClient getDefaultHttpClient() {
		final BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 1000 * fetchTimeOutSeconds);
		HttpConnectionParams.setSoTimeout(httpParams, 1000 * fetchTimeOutSeconds);
		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme ("http",  PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme ("https", SSLSocketFactory.getSocketFactory(), 443));
		// One client with a thread-safe pool, so concurrent reads can share it.
		DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams, schemeRegistry), httpParams);

		@SuppressWarnings("synthetic-access") final String user_agent = getUserAgent();
		BBCLog.ii(TAG, "initDefaultHttpClient(): user-agent: %s", user_agent);

		// The cookie store lives as long as this fetcher, so cookies carry across requests.
		client.setCookieStore(new org.apache.http.impl.client.BasicCookieStore());
		client.addRequestInterceptor(
				new org.apache.http.HttpRequestInterceptor() {
					// Called for each outgoing request; setHeader overwrites any existing
					// User-Agent value.
					public void process(final org.apache.http.HttpRequest request, final org.apache.http.protocol.HttpContext context) throws org.apache.http.HttpException, java.io.IOException {
						request.setHeader("User-Agent", user_agent);
					};
				});
		return client;
	}

	private final String getUserAgent() { return this.userAgent; }


	private final boolean isConnected() {
		// The connectivity flag comes from a DI-registered status service; when it reads false,
		// internalRead returns null without touching the network.
		return DI.getAsStatusScanner(ServiceConstants.CONNECTIVITY_STATUS).readAsBoolean();
	}


	@Override
	public void clear(URI uri) { }

	protected DefaultHttpClient getHttpClient() { return this.httpClient; }

	@SuppressWarnings("boxing")
	public String internalRead(URI uri) {

		if (!isConnected())
			return null;

		java.net.URL url;
		try {
			// A relative URI makes toURL throw IllegalArgumentException; an unsupported scheme
			// makes it throw MalformedURLException.
			url = uri.toURL();
		} catch (MalformedURLException e) {
			BBCLog.ww(TAG, "read(): cannot convert URI to URL for %s", uri, e);
			return null;

		} catch (final IllegalArgumentException e) {
			BBCLog.ww(TAG, "read(): illegal, cannot convert URI to URL for %s", uri);
			return null;
		}

		final HttpGet get = new HttpGet(url.toString());

		try {
			final HttpResponse response = getHttpClient().execute(get);
			final StatusLine statusLine = response.getStatusLine();
			final int statusCode = statusLine.getStatusCode();
			// Only 2xx statuses count as success; any other code releases the connection and
			// returns null.
			if (statusCode < 200 || statusCode >= 300) {
				BBCLog.ww(TAG, "read(): could not retrieve content with error %d for url: %s", statusCode, url);
				get.abort();
				return null;
			}
			final HttpEntity entity = response.getEntity();
			if (entity == null)
				return null;
			final InputStream inStream = entity.getContent();
			if (inStream == null)
				return null;

			// The body is decoded as UTF-8 whatever charset the response declares, and unlike the
			// JSON path it is returned without trimming.
			final String content = StreamUtils.convertStreamToString(inStream, this.encoding);
			return content;

		} catch (InterruptedIOException e) {
			// Caught before the broader SocketException and IOException; connect and read timeouts
			// arrive as InterruptedIOException subclasses.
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
	
	@Override
	public String read(URI uri, ReadStrategy readStrategy) {
		// readStrategy is not consulted; every call performs a network fetch.
		String r = internalRead(uri);
		// The log line names the URI but not whether the result was null.
		BBCLog.ii("io", "%s.%s: %s", TAG, "read()", uri);
		return r;
	}
	
}
