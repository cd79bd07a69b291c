/*
 * Read-only view of one IPP booking offer: ids, message type, two prices, an expiry date and an
 * interval in minutes.
 */
package org.ixnelix.toolkit.ca;

import java.util.Date;

public interface CABOOKIPP {
	// ServiceInfo
	 int getMessageType();

     int getProviderId();
     
     int getWalletID();
     
     int getProductID();
     
     int  getCanTapePrice();
     
     int getNOCanTapePrice();
     
     Date getExpiredDate();
     
     int getIntervalMin(); 
}
