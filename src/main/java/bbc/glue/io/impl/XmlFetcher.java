/*
 * Fetches a URI with an HTTP GET and streams the body through a SAX parse into a DataTable. The
 * parse uses a SelectHandler built from the Select given to the constructor. On success the table
 * is stamped with a refresh time, and a shared LATEST_FEED_UPDATE calendar in DI is set to now.
 * The exceptions it catches, parse errors and AssertionError included, are logged and turned into
 * null, and the response stream is closed in a finally block. The HTTP client is built once in the
 * constructor and reused, with timeouts, a cookie store and a User-Agent interceptor.
 */
package bbc.glue.io.impl;

import android.util.Xml;

import bbc.glue.data.DataTable;
import bbc.glue.io.DataTableScanner;
import bbc.glue.io.ReadStrategy;
import bbc.glue.ioc.DI;
import bbc.glue.ioc.impl.ServiceConstants;
import bbc.glue.utils.BBCLog;
import bbc.glue.utils.DataUtils;
import bbc.glue.utils.StreamUtils;
import bbc.glue.xml.Select;
import bbc.glue.xml.SelectHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URI;
import java.util.Calendar;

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
import org.xml.sax.SAXException;

public class XmlFetcher implements DataTableScanner {

	private static final String TAG = "XmlFetcher";

	/**
	 * Passed to Xml.parse so the body is decoded as UTF-8.
	 */
	private final Xml.Encoding encoding = Xml.Encoding.UTF_8;
	private final DefaultHttpClient httpClient;
	private final Select select;
	/**
	 * In seconds; multiplied by 1000, so 20 gives 20000 ms for both connect and read.
	 */
	private final int fetchTimeOutSeconds;
	private final String userAgent;

	public XmlFetcher(int fetchTimeOutSeconds, String userAgent, Select select) {
		this.fetchTimeOutSeconds = fetchTimeOutSeconds;
		this.userAgent = userAgent;
		// Placed after the timeout and user-agent assignments it reads; select can come after
		// because the client does not use it.
		this.httpClient = getDefaultHttpClient();
		this.select = select;
	}


	private final DefaultHttpClient getDefaultHttpClient() {
		final BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 1000 * fetchTimeOutSeconds);
		HttpConnectionParams.setSoTimeout(httpParams, 1000 * fetchTimeOutSeconds);
		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme ("http",  PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme ("https", SSLSocketFactory.getSocketFactory(), 443));
		// A thread-safe connection manager lets concurrent reads share this client.
		DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams, schemeRegistry), httpParams);

		@SuppressWarnings("synthetic-access") final String user_agent = getUserAgent();
		BBCLog.ii(TAG, "initDefaultHttpClient(): user-agent: %s", user_agent);

		client.setCookieStore(new org.apache.http.impl.client.BasicCookieStore());
		client.addRequestInterceptor(
				new org.apache.http.HttpRequestInterceptor() {
					public void process(final org.apache.http.HttpRequest request, final org.apache.http.protocol.HttpContext context) throws org.apache.http.HttpException, java.io.IOException {
						// Applied to every request, replacing any User-Agent already set.
						request.setHeader("User-Agent", user_agent);
					};
				});
		return client;
	}

	private final String getUserAgent() { return this.userAgent; }


	private final boolean isConnected() {
		// Resolved from DI on each call, so a change in connectivity takes effect on the next
		// read.
		return DI.getAsStatusScanner(ServiceConstants.CONNECTIVITY_STATUS).readAsBoolean();
	}


	@Override
	public void clear(URI uri) { }

	protected DefaultHttpClient getHttpClient() { return this.httpClient; }

	@SuppressWarnings("boxing")
	public DataTable internalRead(URI uri) {

		if (!isConnected())
			return null;

		java.net.URL url;
		try {
			// A relative URI raises IllegalArgumentException; an unsupported scheme raises
			// MalformedURLException.
			url = uri.toURL();
		} catch (MalformedURLException e) {
			BBCLog.ww(TAG, "read(): cannot convert URI to URL for %s", uri, e);
			return null;

		} catch (final IllegalArgumentException e) {
			BBCLog.ww(TAG, "read(): illegal, cannot convert URI to URL for %s", uri);
			return null;
		}

		final HttpGet get = new HttpGet(url.toString());

		// Declared outside the try so the finally block can close it on every exit, including
		// early returns and caught exceptions.
		InputStream inStream = null;
		try {
			final HttpResponse response = getHttpClient().execute(get);
			final StatusLine statusLine = response.getStatusLine();
			final int statusCode = statusLine.getStatusCode();
			if (statusCode < 200 || statusCode >= 300) {
				BBCLog.ww(TAG, "read(): could not retrieve content with error %d for url: %s", statusCode, url);
				get.abort();
				return null;
			}
			final HttpEntity entity = response.getEntity();
			if (entity == null)
				return null;
			inStream = entity.getContent();
			if (inStream == null)
				return null;

			@SuppressWarnings({ "unchecked", "rawtypes" })
			final
			SelectHandler handler = new SelectHandler(this.select);
			
			// Parsing consumes the stream directly, so the body is never buffered as a string.
			Xml.parse(inStream, encoding, handler);			
			
			final DataTable results = handler.getResults();
			// The refresh time is taken after parsing finishes, not when the request was sent.
			results.setLastRefresh(Calendar.getInstance());

			// Only a successful parse reaches this line, so failed fetches leave the shared
			// latest-update time unchanged.
			DI.getAsCalendarHolder(ServiceConstants.LATEST_FEED_UPDATE).setAsCalendar(Calendar.getInstance());
			
			return results;

		} catch (SAXException e) {
			// Malformed XML ends here and returns null without touching the refresh times.
			BBCLog.ww(TAG, "fetchXML: failed to convert to xml the url: %s", e, url);
			return null;

		} catch (InterruptedIOException e) {
			BBCLog.ww(TAG, "read():  timeout (%d seconds) while retreiving url: %s", fetchTimeOutSeconds, url);
			return null;

		} catch (SocketException e) {
			BBCLog.ww(TAG, "read():  SocketException error while retreiving url: %s : %s", url, e.getMessage());
			return null;

		} catch (AssertionError e) {
			// An AssertionError raised inside the try is also reported as null rather than
			// propagating to the caller.
			BBCLog.ww(TAG, "read(): assertion error: %s", url);
			return null;
		}catch (IOException e) {
			BBCLog.ww(TAG, "read(): failed fetching url: %s", e, url);
			return null;
		}

		finally {
			// Runs after every return and catch above.
			StreamUtils.closeInputStream(inStream);
		}
	}


	@Override
	public DataTable read(URI uri, ReadStrategy readStrategy) {
		DataTable r = internalRead(uri);
		// readStrategy is used only for logging; every call performs a network fetch.
		DataUtils.logRead(TAG, uri, r, readStrategy);
		return r;
	}
}
