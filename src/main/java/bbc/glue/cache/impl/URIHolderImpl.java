package bbc.glue.cache.impl;

import bbc.glue.data.URIHolder;

import java.net.URI;

/**
 * Holds one URI in a volatile field, which the constructor sets and setAsURI may replace, so a
 * change on one thread is seen by later gets on others.
 */
public class URIHolderImpl implements URIHolder {

	public URIHolderImpl(URI uri) {
		this.uri = uri;
	}
	
	volatile URI uri;

	@Override
	public URI getAsURI() {
		return uri;
	}

	@Override
	public void setAsURI(URI uri) {
		this.uri = uri;
	}

}
