/*
 * A notification device that lists several notification domains and has a switch for extended
 * notifications.
 */
package com.lanbelor.hl7v3.interfaces.configuration;

import java.util.List;

public interface PIXConsumerConfiguration extends NotificationDeviceConfiguration {

	List<String> getNotificationDomains();

	boolean isExtentedNotificationEnabled();
}
