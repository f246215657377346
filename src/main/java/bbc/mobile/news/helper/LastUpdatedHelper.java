/*
 * Holds one optional last-updated date in an eagerly created shared instance; hasDate reports
 * whether setDate stored a non-null value, and getDate returns it or null.
 */
package bbc.mobile.news.helper;

import java.util.Date;

@Deprecated
public class LastUpdatedHelper {
	private static final LastUpdatedHelper mInstance = new LastUpdatedHelper();

	private Date mLastUpdated;

	@Deprecated
	public static LastUpdatedHelper getInstance() {
		return mInstance;
	}

	@Deprecated
	public Date getDate() {
		return mLastUpdated;
	}

	@Deprecated
	public boolean hasDate() {
		return mLastUpdated != null;
	}

	@Deprecated
	public void setDate(Date lastUpdated) {
		mLastUpdated = lastUpdated;
	}
}
