/*
 * Read-only view of one product entitlement, listed per provider by
 * CAManager.getServiceEntitlements.
 */
package org.ixnelix.toolkit.ca;

import java.util.Date;

public interface CAServiceEntitlement {
	String getProductName();
	int getProductID();
	Date getStartTime();
	Date getEndTime();
	Date getBuyTime();
	boolean canRecode();
}
