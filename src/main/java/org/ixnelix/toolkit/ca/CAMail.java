/*
 * Read-only view of one CA mailbox message: identity, flags, sender, title, content and send time.
 */
package org.ixnelix.toolkit.ca;

import java.util.Date;

public interface CAMail {

	int getId();
	boolean getReadFlag();
	int getType();
	String getSenderName();
	boolean canDelete();
	int getConentLength();
	String getConent();
	String getTitle();
	Date getSendTime();
	boolean getLockFlag();
}
