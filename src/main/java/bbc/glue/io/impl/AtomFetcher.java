/*
 * Fetches an Atom/XML feed over HTTP and parses it into a DataTable. The constructor builds one
 * HttpClient that every read shares. That client has connect and socket timeouts, a cookie store
 * and an interceptor that stamps the User-Agent header. Each read first checks connectivity
 * through the DI status scanner. It then issues a GET and parses a 2xx body with a handler
 * obtained from a DI factory. It stamps the table's refresh time and also updates the shared
 * latest-feed-update calendar. Every failure path logs and returns null instead of throwing.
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
import bbc.glue.xml.ResultsHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.util.Calendar;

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
import org.xml.sax.SAXException;

public class AtomFetcher implements DataTableScanner {
	private final static String TAG = "AtomFetcher";
    private final Xml.Encoding encoding = Xml.Encoding.UTF_8;

	
	private final int fetchTimeOutSeconds; 
    /**
     * DI key used on every read to look up the factory that creates a fresh ResultsHandler.
     */
    private final int resultsHandlerFactoryService;
    private final String userAgent;

	/**
	 * Built once and shared by all reads; the thread-safe connection manager lets concurrent reads
	 * use it.
	 */
	private final DefaultHttpClient httpClient;
	

	public AtomFetcher(int fetchTimeOutSeconds, String uaString, int resultsHandlerFactoryService) {
		this.fetchTimeOutSeconds = fetchTimeOutSeconds;
		userAgent = uaString;
		this.resultsHandlerFactoryService = resultsHandlerFactoryService;
		// getDefaultHttpClient reads fetchTimeOutSeconds and userAgent, so it must run after they
		// are assigned. If it ran earlier it would see 0 and null, and a timeout of 0 means no
		// timeout.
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

		// The seconds value is converted to milliseconds, so 30 becomes 30000. The same limit
		// applies to opening the connection and to each socket read.
		HttpConnectionParams.setConnectionTimeout(params, fetchTimeOutSeconds * 1000);
		HttpConnectionParams.setSoTimeout(params, fetchTimeOutSeconds * 1000);

		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		final ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

		final DefaultHttpClient client = new DefaultHttpClient(manager, params);

		// Copied into a final local so the anonymous interceptor below can capture it.
		final String user_agent = getUserAgent();

		BBCLog.ii(TAG, "initDefaultHttpClient(): user-agent: %s", user_agent);

		client.setCookieStore(new BasicCookieStore());

		// Runs before every request sent by this client and overwrites any User-Agent header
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
	 * Nothing is cached here, so there is nothing to clear.
	 */
	@Override
	public void clear(URI uri) {
	}
	
	@Override
	public DataTable read(URI uri, ReadStrategy strategy) {
		DataTable table = internalRead(uri);
		DataUtils.logRead(TAG, uri, table, strategy);
		return table;
	}

	private DataTable internalRead(URI uri) {
		// When the connectivity status reads false, no request is made.
		if (!isConnected())
			return null;
			
		URL url = null;
		try {
			// toURL throws IllegalArgumentException for a relative URI and MalformedURLException
			// when no protocol handler exists. Both cases return null.
			url = uri.toURL();
		} catch (MalformedURLException e) {
			BBCLog.ww(TAG, "read(): malformed, cannot convert URI to URL for %s", uri);
			return null;
		} catch (IllegalArgumentException e) {
			BBCLog.ww(TAG, "read(): illegal, cannot convert URI to URL for %s", uri);
			return null;
		}
		final HttpGet get = new HttpGet(url.toString());

		// Declared outside the try so the finally block can close it on every exit path.
		InputStream content = null;
		try {
			final HttpResponse response = getHttpClient().execute(get);
			final int statusCode = response.getStatusLine().getStatusCode();
	
			// Only 2xx responses are parsed. Any other status is logged and returns null, and its
			// connection is released to the pool.
			if (statusCode >= 200 && statusCode < 300) {
	    		final HttpEntity entity = response.getEntity();
	    		
				if (entity == null)
					return null;
	
				content = entity.getContent();
				
				if (content == null)
					return null;
				
				// A new handler is created for each read, so results are collected per response.
				ResultsHandler handler = DI.getAsResultsHandlerFactory(resultsHandlerFactoryService).create();
				    		
	    		// parse the data
	    		long before = System.currentTimeMillis();
	    		// The body is always decoded as UTF-8, whatever charset the response declares.
	    		Xml.parse(content, encoding, handler);
	    		long duration = System.currentTimeMillis() - before;
	    		BBCLog.ii(TAG, "read(): xml parsing in %d ms for url: %s", duration, url);
	    		
	    		DataTable dt = handler.getResults();
	    		// The table is stamped with the time parsing finished, not the time the request
	    		// started.
	    		dt.setLastRefresh(Calendar.getInstance());
	    		// update the notification service last latest update status
	    		DI.getAsCalendarHolder(ServiceConstants.LATEST_FEED_UPDATE).setAsCalendar(Calendar.getInstance());
	    		return dt;
			} else {
				BBCLog.ww(TAG, "read(): could not retrieve content with error %d for url: %s", statusCode, url);
				get.abort();
				return null;
			}
		} catch (SAXException e) {
			BBCLog.ww(TAG, "fetchXML: failed to convert to xml the url: %s", url);
			return null;
		} catch (SocketTimeoutException e) {
			// SocketTimeoutException is a subclass of InterruptedIOException, so its catch must
			// come first or the compiler rejects it as unreachable. Likewise both of these must
			// stay ahead of the IOException catch.
			BBCLog.ww(TAG, "read():  SocketTimeoutException error while retreiving url: %s", url);
			return null;
		} catch (InterruptedIOException e) {
			BBCLog.ww(TAG, "read():  timeout (%d seconds) while retreiving url: %s", fetchTimeOutSeconds, url);
			return null;
		} catch (SocketException e) {
			BBCLog.ww(TAG, "read():  SocketException error while retreiving url: %s", url);
			return null;
		} catch (IOException e) {
			BBCLog.ww(TAG, "read(): failed fetching url: %s", url);
			return null;	
		} catch (AssertionError e) {
			// AssertionError is not an Exception, so it needs its own catch. The final Exception
			// catch turns any other failure into null, for example a NullPointerException if
			// getResults returned null.
			BBCLog.ww(TAG, "read(): assertion error: %s", url);
			return null;
		} catch (Exception e) {
			BBCLog.ww(TAG, "read(): Unexpected exception: %s", url);
			return null;
		} finally {
			// Runs after every return above, including the early null returns; content is still
			// null if the failure came before getContent.
			StreamUtils.closeInputStream(content);
		}
	}
	
	private final boolean isConnected() {
		return DI.getAsStatusScanner(ServiceConstants.CONNECTIVITY_STATUS).readAsBoolean();
	}
	
	/**
	 * Protected so a subclass can supply a different client. The constructor still builds the
	 * default one regardless.
	 */
	protected DefaultHttpClient getHttpClient() {
		return httpClient;
	}
}
