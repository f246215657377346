/*
 * Lists the three strategies a caller passes to table and text reads.
 */
package bbc.glue.io;

public enum ReadStrategy {
	FAST,
	FRESH,
	FORCE
}
