/*
 * Wraps a single UTC date given at construction. Descriptor requests carry only the tuner, type 8
 * and the tag filter, since no network or service IDs apply.
 */
package impl.ngb.broadcast.dvb.si;

import java.util.Date;

import org.ixnelix.broadcast.dvb.si.SIRequest;
import org.ixnelix.broadcast.dvb.si.SIRetrieveListener;
import org.ixnelix.broadcast.dvb.si.SITime;

public class SIITime extends SIICommonInformation implements SITime {
	
	private Date utcDate;
	
	public SIITime(Date utcDate) {
		this.utcDate = utcDate;
	}

	@Override
    public int getType() {
    	return 6;
    }
	
	@Override
	public java.util.Date getUTCTime() {
		return utcDate;
	}

	@Override
	public String toString() {
		// Both conversions reuse argument 1, printing the date as year-month-day and the time as
		// hour:minute:second; Formatter renders a Date in the JVM default time zone.
		return String.format("SIITime [%1$tF %1$tT]",utcDate);
	}
	
	@Override
    public SIRequest retrieveDescriptors(Object appData, 
    		SIRetrieveListener listener, short[] descriptorTags) throws IllegalArgumentException {
		SITransaction  transaction = new SITransaction("retrieveDescriptors", 
    			tunerID, appData, listener);
    	if(transaction != null){
			transaction.setType(8);
            transaction.setSomeDescriptorTags(descriptorTags);
            transaction.handleRequest();
    	}
    	return  transaction;
    }
}
