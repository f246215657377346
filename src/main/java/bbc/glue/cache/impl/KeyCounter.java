package bbc.glue.cache.impl;

import bbc.glue.utils.BBCLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts occurrences per key in a synchronized map of AtomicLong values. Each key gets one counter
 * on first inc, and counts are never reset or removed.
 */
public class KeyCounter<T> {
	Map<T, AtomicLong> countMap = Collections.synchronizedMap(new HashMap<T, AtomicLong>());

	public long get(T key) {
		AtomicLong atomicCount = countMap.get(key);
		// A key never passed to inc reads as 0.
		if (atomicCount == null)
			return 0;

		return atomicCount.get();
	}

	public long inc(T key) {
		// Locking keeps two threads that see no counter from each creating one and losing an
		// increment.
		synchronized (this) {
			AtomicLong value = countMap.get(key);
			if (value == null) {
				value = new AtomicLong(0);
				countMap.put(key, value);
			}

			return value.incrementAndGet();
		}
	}

	public void log(String TAG, String msg) {
		if ( countMap.isEmpty() ) BBCLog.ii(TAG, msg + ": no stats." );
		else {
			// Iterates over a copied array of keys, so an inc during logging cannot break the
			// loop; only keys counted at least twice are logged.
			for ( Object key : countMap.keySet().toArray() ) {
				if ( countMap.get(key).get() >=2 ) BBCLog.ii(TAG, msg + ": %s=%s", key, "" + countMap.get(key) );
			}
		}
	}

	public void log(String TAG, String msg, T key) {
		// A key never counted logs as "null", because the map returns null.
		BBCLog.ii(TAG, msg + ": %s=%s", key, "" + countMap.get(key) );
	}
}
