package bbc.mobile.app;

/**
 * This Interface defines that the class implementing this Interface has to provide a alarmreceiver class. 
 * The alarmreceiver is used for notifications.
 *
 */
public interface AlarmReceiverProvider {
	/**
	 * Receiver class passed to UpdateService when scheduling or cancelling update alarms.
	 */
	public Class<?> getAlarmReceiverClass();
}
