/*
 * Declares how to trim a cache and report its size in kilobytes.
 */
package bbc.glue.io;

public interface CacheOptimizer {
	void optimize();
	long getCacheSpaceInKb();
}
