/*
 * Read-only view of one wallet record: ids, spending, balance, a time, a price and a confirmation
 * code.
 */
package org.ixnelix.toolkit.ca;

import java.util.Date;

public interface CAWallet {
		
		public int getId();
		
		public int getProviderId();
		
		public int getExpenditure();
		
		public int getBalance();
		
		public Date getwallettime();
		
		public float getprice();
		
		public String getConfirmcode();
}
