/*
 * Describes one service: its names and provider names, its type, channel number, CA mode, PCR PID
 * and EIT flags, and the four IDs that place it in a network. Getters read fields directly, except
 * that the "undefined" short names are reported as null. Network, transport stream and bouquets
 * come from SIDataProxy, keyed by the tuner inherited from SIICommonInformation and the relevant
 * IDs. Elementary streams, present, following and scheduled events, and descriptors are requested
 * through SITransaction objects that carry this service's four IDs and deliver results to a
 * listener. toLocator also feeds SIINetwork's list of service locators.
 */
package impl.ngb.broadcast.dvb.si;

import java.util.Date;
import java.util.List;

import org.davic.net.dvb.DvbLocator;
import org.davic.net.dvb.DvbNetworkBoundLocator;
import org.ixnelix.broadcast.dvb.si.InvalidPeriodException;
import org.ixnelix.broadcast.dvb.si.SIBouquet;
import org.ixnelix.broadcast.dvb.si.SINetwork;
import org.ixnelix.broadcast.dvb.si.SIRequest;
import org.ixnelix.broadcast.dvb.si.SIRetrieveListener;
import org.ixnelix.broadcast.dvb.si.SIService;
import org.ixnelix.broadcast.dvb.si.SITransportStream;

public class SIIService extends SIICommonInformation implements SIService {
	private java.lang.String serviceName;
    private java.lang.String shortServiceName;
    private java.lang.String serviceProviderName;
    private java.lang.String shortServiceProviderName;
    private int serviceType;
    private int channelNumber;
    private int networkID;
	private int originalNetworkID;
	private int transportStreamID;
	private int serviceID;
    private boolean freeCAMode;
    private int pcrPID;
    private boolean EITPresentFollowingFlag;
    private boolean EITScheduleFlag;

    @Override
    public int getType() {
    	return 2;
    }
    
    @Override
    public java.lang.String getServiceName() {
        return serviceName;
    }
    
    @Override
    public java.lang.String getShortServiceName() {
    	System.out.println( "getShortServiceName:"+shortServiceName);
    	// Only the exact string "undefined" counts as missing; any other value is returned
    	// unchanged.
    	if(shortServiceName.equals("undefined")){
    		System.out.println( "getShortServiceName is null!\n");
            return null; 
    	}
        return shortServiceName;
    }

    @Override
    public java.lang.String getServiceProviderName() {
        return serviceProviderName;
    }

    @Override
    public java.lang.String getShortServiceProviderName() {
    	System.out.println( "getShortServiceProviderName:"+shortServiceProviderName);
    	// Same "undefined"-to-null mapping as the short service name.
    	if(shortServiceProviderName.equals("undefined")){
    		System.out.println( "getShortServiceProviderName is null\n");
            return null; 
    	}
        return shortServiceProviderName;
    }

    @Override

    public int getServiceType() {
        return serviceType;
    }

    @Override
    public int getChannelNumber() {
        return channelNumber;
    }

    @Override
    public DvbNetworkBoundLocator getDvbLocator() {
        // Built again on each call, and null when locator construction fails.
        return toLocator();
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
    public boolean getFreeCAMode() {
        return freeCAMode;
    }

    @Override
    public int getPcrPID() {
    	// Logs the value to standard output on every call before returning it.
    	System.out.println("getPcrPID:"+pcrPID);
        return pcrPID;
    }

    @Override
    public boolean getEITPresentFollowingFlag() {
        return EITPresentFollowingFlag;
    }

    @Override
    public boolean getEITScheduleFlag() {
        return EITScheduleFlag;
    }

    @Override
    public SIRequest retrieveElementaryStreams(Object appData,
    		SIRetrieveListener listener, short[] someDescriptorTags)
			throws IllegalArgumentException {
    	// The request kind is carried only by the name string. All four IDs and the tag filter are
    	// set before handleRequest is invoked.
    	SITransaction  transaction = new SITransaction("retrieveElementaryStreams", 
    			tunerID, appData, listener);
    	if(transaction != null){
			transaction.setNetworkID(networkID);
            transaction.setOriginalNetworkID(originalNetworkID);
            transaction.setTransportStreamID(transportStreamID);
            transaction.setServiceID(serviceID);
            transaction.setSomeDescriptorTags(someDescriptorTags);
            transaction.handleRequest();
    	}
    	return  transaction;
    }
    
    @Override
    public SIRequest retrievePresentEvent(Object appData, SIRetrieveListener listener,
    		short[] someDescriptorTags) throws IllegalArgumentException {
    	// Identical to the elementary-stream request except for the name. Present and following
    	// event requests differ only in that string.
    	SITransaction  transaction = new SITransaction("retrievePresentEvent", 
    			tunerID, appData, listener);
    	if(transaction != null){
			transaction.setNetworkID(networkID);
            transaction.setOriginalNetworkID(originalNetworkID);
            transaction.setTransportStreamID(transportStreamID);
            transaction.setServiceID(serviceID);
            transaction.setSomeDescriptorTags(someDescriptorTags);
            transaction.handleRequest();
    	}
    	return  transaction;
    }

    @Override
    public SIRequest retrieveFollowingEvent(Object appData, SIRetrieveListener listener, 
    		short[] someDescriptorTags) throws IllegalArgumentException {
    	SITransaction  transaction = new SITransaction("retrieveFollowingEvent", 
    			tunerID, appData, listener);
    	if(transaction != null){
			transaction.setNetworkID(networkID);
            transaction.setOriginalNetworkID(originalNetworkID);
            transaction.setTransportStreamID(transportStreamID);
            transaction.setServiceID(serviceID);
            transaction.setSomeDescriptorTags(someDescriptorTags);
            transaction.handleRequest();
    	}
    	return  transaction;
    }

    @Override
    public SIRequest retrieveScheduleEvent(Object appData, SIRetrieveListener listener,
    		short[] someDescriptorTags, java.util.Date startTime, java.util.Date endTime)
			throws IllegalArgumentException, InvalidPeriodException {
    	// Both bounds are required. before is strict, so equal start and end times (a zero-length
    	// period) pass. An end one millisecond earlier than the start is rejected with
    	// InvalidPeriodException before any transaction is created.
    	if (startTime == null || endTime == null) {
            throw new InvalidPeriodException();
        }
        if (endTime.before(startTime)) {
            throw new InvalidPeriodException();
        }
    	SITransaction  transaction = new SITransaction("retrieveScheduleEvent", 
    			tunerID, appData,  listener);
	    	if(transaction != null){
				transaction.setNetworkID(networkID);
	            transaction.setOriginalNetworkID(originalNetworkID);
	            transaction.setTransportStreamID(transportStreamID);
	            transaction.setServiceID(serviceID);
	            transaction.setSomeDescriptorTags(someDescriptorTags);
	            // The period is attached on top of the four IDs that the other event requests use.
	            transaction.setStartTime(startTime);
	            transaction.setEndTime(endTime);
	            transaction.handleRequest();
	    	}
	    return  transaction;
    }

    @Override
    public SINetwork getNetwork() {
    	// Resolved through the proxy by network ID alone, on each call.
    	return SIDataProxy.native_getNetwork(
    			tunerID,networkID);
    }

    @Override
    public SITransportStream getTransportStream() {
    	return SIDataProxy.native_getTransportStream(
    			tunerID, networkID, originalNetworkID, transportStreamID);
    }

    @Override
    public SIBouquet[] getBouquets() {
    	// Looked up with all four IDs. A null or empty result is returned as null rather than an
    	// empty array. The SIIBouquet array is returned as SIBouquet[] through array covariance.
    	List<SIIBouquet> bouquets = SIDataProxy.native_getBouquets(
    			tunerID, networkID, originalNetworkID, transportStreamID, serviceID);
    	if(bouquets != null && bouquets.size() > 0)
    		return bouquets.toArray(new SIIBouquet[bouquets.size()]);
    	return null;
    }
    
    /**
     * A three-part locator without an event ID, bound to networkID. Any exception is printed and
     * turns into a null result.
     */
    public DvbNetworkBoundLocator toLocator(){
    	DvbNetworkBoundLocator locator = null;
    	try {
			DvbLocator unboundLocator = new DvbLocator(originalNetworkID,transportStreamID,serviceID);
			locator =new DvbNetworkBoundLocator(unboundLocator,networkID);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return locator;
    }
    
	@Override
	public String toString() {
		return "SIIService [serviceName=" + serviceName + ", serviceProviderName="
				+ serviceProviderName + ", serviceID=" + serviceID + "]";
	}

    @Override
    public SIRequest retrieveDescriptors(Object appData, 
    		SIRetrieveListener listener, short[] descriptorTags) throws IllegalArgumentException {
    	// Logs each call to standard output.
    	System.out.println(">>>>>>>>>>>>SIIService public SIRequest retrieveDescriptors");
    	SITransaction  transaction = new SITransaction("retrieveDescriptors", 
    			tunerID, appData, listener);
    	if(transaction != null){
			// Service descriptor requests use type 5. Like event requests they carry the four
			// service IDs, but they carry no event ID.
			transaction.setType(5);
			transaction.setNetworkID(networkID);
            transaction.setOriginalNetworkID(originalNetworkID);
            transaction.setTransportStreamID(transportStreamID);
            transaction.setServiceID(serviceID);
            transaction.setSomeDescriptorTags(descriptorTags);
            transaction.handleRequest();
    	}
    	return  transaction;
    }
}
