/*
 * Gets and sets one URI value held by an implementing object.
 */
package bbc.glue.data;

import java.net.URI;

public interface URIHolder {

	URI getAsURI();
		
	void setAsURI(URI value);
}
