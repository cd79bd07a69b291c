/*
 * Represents one broadcast event as a read-only value: its identifiers, start time, duration,
 * names, description, CA mode and running status are held in fields that this class only reads.
 * Related data is fetched on demand. The owning service comes from SIDataProxy by the event's
 * network, original network, transport stream and service IDs, and the locator is built from those
 * IDs plus the event ID. Descriptors are requested through an asynchronous SITransaction carrying
 * the same IDs. The end time is not stored but computed from start time and duration on each call.
 */
package impl.ngb.broadcast.dvb.si;

import java.util.Date;

import org.davic.net.dvb.DvbLocator;
import org.davic.net.dvb.DvbNetworkBoundLocator;
import org.ixnelix.broadcast.dvb.si.SIEvent;
import org.ixnelix.broadcast.dvb.si.SIRequest;
import org.ixnelix.broadcast.dvb.si.SIRetrieveListener;
import org.ixnelix.broadcast.dvb.si.SIService;

public class SIIEvent extends SIICommonInformation implements SIEvent {
	     
	private int networkID;
	private int originalNetworkID;
	private int transportStreamID;
	private int serviceID;
	private int eventID;
	
	private byte[] nibbles;
    private java.util.Date startTime;
    private long duration;
    private java.lang.String eventName;
    private java.lang.String shortEventName;
    private java.lang.String eventDescription;
    private boolean freeCAMode;
    private byte runningStatus; //0-unknown;1-not running;2-starts in a few seconds;
    						   //3-pausing;4-running;5-service off-air;6-reserved
    
    @Override
    public int getType() {
    	return 5;
    }
        
    @Override
    public int getNetworkID() {
        return networkID;
    }

    @Override
    public int getOriginalNetworkID() {
        return originalNetworkID;
    }

    @Override
    public int getTransportStreamID() {
        return transportStreamID;
    }

    @Override
    public int getServiceID() {
        return serviceID;
    }

    @Override
    public int getEventID() {
        return eventID;
    }

    @Override
    public DvbNetworkBoundLocator getDvbLocator() {
    	return toLocator();
    }

    @Override
    public SIService getService() {
    	// Looked up again on each call on the tuner held by the superclass, so no reference to the
    	// service is cached here.
    	return SIDataProxy.native_getService(tunerID,
				networkID, originalNetworkID, transportStreamID, serviceID);
    }

    @Override
    public byte[] getNibbles() {
    	// Returns the internal array itself, so a change a caller makes to it is seen by later
    	// callers.
    	return nibbles;
    }

    @Override
    public Date getStartTime() {
        return startTime;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public java.util.Date getEndTime() {
    	// Derived on each call, so it always follows the current start time and duration.
    	return SIUtils.calcEndTime(startTime, duration);
    }

    @Override
    public java.lang.String getEventName() {
    	return eventName;
    }

    @Override
    public java.lang.String getShortEventName() {
    	System.out.println( "getShortEventName:"+shortEventName);
    	// The literal string "undefined" stands for no short name and is reported to callers as
    	// null; the comparison is exact and case-sensitive.
    	if(shortEventName.equals("undefined")){
    		System.out.println( "getShortEventName is null\n");
            return null; 
    	}
        return shortEventName;
    }

    @Override
    public java.lang.String getEventDescription() {
    	return eventDescription;
    }

    @Override
    public boolean getFreeCAMode() {
    	return freeCAMode;
    }

    @Override
    public byte getRunningStatus() {
    	return runningStatus;
    }
    
    /**
     * Builds a four-part locator from original network, transport stream, service and event IDs,
     * then binds it to networkID. If either constructor throws, the stack trace is printed and
     * null is returned, so getDvbLocator can return null.
     */
    public DvbNetworkBoundLocator toLocator(){
    	DvbNetworkBoundLocator locator = null;
    	try {
			DvbLocator unboundLocator = new DvbLocator(originalNetworkID,transportStreamID,serviceID,eventID);
			locator =new DvbNetworkBoundLocator(unboundLocator,networkID);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return locator;
    }

	@Override
	public String toString() {
		return "SIIEvent [serviceID=" + serviceID + ", eventID=" + eventID + ", startTime="
				+ getStartTime() + ", endTime=" + getEndTime() + ", eventName="
				+ eventName + ", eventDescription=" + eventDescription + "]";
	}

	@Override
    public SIRequest retrieveDescriptors(Object appData, 
    		SIRetrieveListener listener, short[] descriptorTags) throws IllegalArgumentException {
		// The request name, tuner, appData and listener go into the transaction first. Type 6 and
		// all five IDs are set before handleRequest so the request is issued with them, and the
		// transaction is returned as the caller's SIRequest handle.
		SITransaction  transaction = new SITransaction("retrieveDescriptors", 
    			tunerID, appData, listener);
    	if(transaction != null){
			transaction.setType(6);
			transaction.setNetworkID(networkID);
            transaction.setOriginalNetworkID(originalNetworkID);
            transaction.setTransportStreamID(transportStreamID);
            transaction.setServiceID(serviceID);
            transaction.setEventID(eventID);
            transaction.setSomeDescriptorTags(descriptorTags);
            transaction.handleRequest();
    	}
    	return  transaction; 
    }

}
