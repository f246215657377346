/*
 * Declares an injection taking a value and a url, returning a string.
 */
package bbc.glue.xml.transformer;

public interface ChildInjector {

    String inject(String value, String url);
}
