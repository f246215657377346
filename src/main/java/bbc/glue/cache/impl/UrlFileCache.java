package bbc.glue.cache.impl;

import bbc.glue.io.FileScanner;
import bbc.glue.utils.StringUtils;

import java.io.File;
import java.net.URI;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Maps each URI to a File in cacheDirectory, named by the MD5 of the URI's path, and remembers the
 * File in a weak map so repeated reads reuse it. The directory string is joined directly to the
 * name, so it must end with a separator.
 */
public class UrlFileCache implements FileScanner {

	Map<URI, File> map = Collections.synchronizedMap(new WeakHashMap<URI, File>()); 
	private final String cacheDirectory;
	private StringBuilder pathBuilder = new StringBuilder (255);

	public UrlFileCache(String cacheDirectory) {
		super();
		this.cacheDirectory = cacheDirectory;
	}

	private static final String makeID(URI uri) {
		if (uri == null)
			return null;

		// Only the path is hashed, so URIs that differ only in host or query share one file.
		return StringUtils.toMD5(uri.getPath());
	}
	
	@Override
	public File read(URI uri) {
		File ans = map.get(uri);
		if ( ans != null ) return ans;

		// The shared pathBuilder is used only inside this lock; a second check avoids building two
		// Files for the same URI.
		synchronized (map) {
			ans = map.get(uri);
			if ( ans != null ) return ans;
			pathBuilder.setLength(0);
			pathBuilder.append(cacheDirectory);
			pathBuilder.append(makeID(uri));
			
			ans = new File(pathBuilder.toString());
			map.put(uri, ans);
			
			return ans;
		}
	}
}
