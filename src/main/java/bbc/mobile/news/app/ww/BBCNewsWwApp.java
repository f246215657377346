/*
 * Supplies the NewsApplication base with the alarm receiver class this app variant uses,
 * AlarmReceiverWw.
 */
package bbc.mobile.news.app.ww;

import bbc.mobile.app.NewsApplication;
import bbc.mobile.news.ww.receiver.AlarmReceiverWw;

public class BBCNewsWwApp extends NewsApplication {
	private static final String TAG = "BBCNewsUkApp";

	@Override
	public Class<?> getAlarmReceiverClass() {
		return AlarmReceiverWw.class;
	}
}
