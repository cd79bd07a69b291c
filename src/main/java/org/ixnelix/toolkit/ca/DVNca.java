/*
 * Read-only card data: a token value, card type, two expiry dates and a mother card number.
 */
package org.ixnelix.toolkit.ca;

import java.util.Date;

public interface DVNca {
		
		public float getdvntokenvalue();
		
		public int getdvnCardType();
		
		public Date getSSExpiryDate();
		
		public Date getMSExpiryDate();
		
		public String getMothercardnum();
		
}
