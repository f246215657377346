/*
 * Declares one no-argument hook, initWWOrUkSpecifics, for implementers' own setup.
 */
package bbc.mobile.news;

public interface SpecificUkWWInit {
    void initWWOrUkSpecifics();
}
