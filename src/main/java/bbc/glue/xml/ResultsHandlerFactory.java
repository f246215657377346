/*
 * Declares create, which returns a ResultsHandler for parsing.
 */
package bbc.glue.xml;

public interface ResultsHandlerFactory {
	ResultsHandler create();
}
