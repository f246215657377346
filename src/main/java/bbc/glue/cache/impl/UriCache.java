package bbc.glue.cache.impl;

import bbc.glue.io.URIScanner;

import java.net.URI;
import java.util.HashMap;

/**
 * Maps one URI to another in a HashMap guarded by this object's lock. put rejects a null key or
 * value with NullPointerException and replaces any existing mapping, and read returns null for an
 * unknown URI.
 */
public class UriCache implements URIScanner {

	private static final String TAG = "UriCache";

	HashMap<URI, URI> map = new HashMap<URI, URI>();

	@Override
	public void put(URI uri, URI curi) {
		synchronized (this) {
			if ( uri == null ) throw new NullPointerException("key-uri should not be null");
			if ( curi == null ) throw new NullPointerException("value-uri should not be null");
			map.put(uri, curi);
		}
	}

	@Override
	public URI read(URI uri) {
		synchronized (this) {
			return map.get(uri);
		}
	}

}
