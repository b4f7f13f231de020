package org.d2002.mytrain.cube.dcc.controller.alarm;

import java.util.List;

/**
 * Keeps the alarms raised by a device until they are acknowledged, and tells its listeners of every
 * change (from any thread).
 */
public interface IAlarmSupervisorProvider {

	/**
	 * @return the pending alarms, oldest first
	 */
	List<String> getAlarms();

	void acknowledgeAlarms();

	void addAlarmListener(Runnable listener);

	void removeAlarmListener(Runnable listener);
}
