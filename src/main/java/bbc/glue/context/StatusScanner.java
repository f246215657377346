package bbc.glue.context;

/**
 * A Class extending StatusScanner is able to provide and/or map some status values
 * usually scanned from a source internal or external to the application,
 * and provide this data to other classes that needs to know about.
 **/
public interface StatusScanner {

	/**
	 * Implementations may return null for a form they do not provide.
	 */
	Integer readAsInteger();
	String readAsString();
	Boolean readAsBoolean();
	
}
