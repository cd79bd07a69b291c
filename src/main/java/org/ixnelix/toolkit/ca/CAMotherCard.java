/*
 * Read-only view of card data for child-card feeding, as returned by CAManager.getMotherCardInfo.
 */
package org.ixnelix.toolkit.ca;

import java.util.Date;

public interface CAMotherCard {
	int getTVSID();
	boolean IsChild();
	int getDelayTime();
	Date getLastFeedTime();
	String getMotherSN();
	String getMotherSNsuma();
	int IsCanFeed();
}
