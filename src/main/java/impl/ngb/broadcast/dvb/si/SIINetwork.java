/*
 * Describes one network by its ID, full name and short name, and reaches related data through
 * SIDataProxy and SITransaction on the tuner inherited from SIICommonInformation. Service locators
 * and single services are looked up synchronously with this network's ID. Transport streams and
 * descriptors are requested through transactions that report to the given listener.
 */
package impl.ngb.broadcast.dvb.si;

import java.util.ArrayList;
import java.util.List;

import org.davic.net.dvb.DvbLocator;
import org.davic.net.dvb.DvbNetworkBoundLocator;
import org.ixnelix.broadcast.dvb.si.SINetwork;
import org.ixnelix.broadcast.dvb.si.SIRequest;
import org.ixnelix.broadcast.dvb.si.SIRetrieveListener;
import org.ixnelix.broadcast.dvb.si.SIService;

public class SIINetwork extends SIICommonInformation implements
		SINetwork {
	
	private int networkID;
	private String networkName;
	private String shortNetworkName;

	@Override
    public int getType() {
    	return 1;
    } 
	
	@Override
	public int getNetworkID() {
		return networkID;
	}

	@Override
	public java.lang.String getNetworkName() {
		return networkName;
	}

	@Override
	public java.lang.String getShortNetworkName() {
		System.out.println( "getShortNetworkName:"+shortNetworkName);
    	// As in the other SI objects, the exact string "undefined" is mapped to null.
    	if(shortNetworkName.equals("undefined")){
    		System.out.println( "getShortNetworkName is null\n");
            return null; 
    	}
        return shortNetworkName;
	}
	
	@Override
	public org.davic.net.dvb.DvbNetworkBoundLocator[] getServicesLocators() {
		// A service whose locator cannot be built is skipped, so three services with one failing
		// give an array of two. A null or empty list yields null, not an empty array.
		List<SIIService> services = SIDataProxy.native_getServices(
				tunerID, networkID, -1);
		if(services != null && services.size() > 0){
			List<DvbNetworkBoundLocator> locators = new ArrayList<>(); 
			for(SIIService s : services) {
				DvbNetworkBoundLocator l = s.toLocator();
				if (l != null)
					locators.add(l);
			}
			return locators.toArray(new DvbNetworkBoundLocator[locators
			                                                   .size()]);
		}
		return null;
	}

	@Override
	public SIService getService(DvbLocator locator) {
		// Only the original network, transport stream and service IDs come from the locator; the
		// network ID is this network's own. A null locator throws NullPointerException.
		return SIDataProxy.native_getService(tunerID,
				networkID,locator.getOriginalNetworkId(), 
				locator.getTransportStreamId(), locator.getServiceId());
	}

	@Override
	public SIRequest retrieveTransportStreams(Object appData,
			SIRetrieveListener listener, short[] someDescriptorTags)
			throws IllegalArgumentException {
		// Unlike retrieveDescriptors, no type code is set; only the network ID and the tag filter
		// are attached before handleRequest.
		SITransaction  transaction = new SITransaction("retrieveTransportStreams", 
    			tunerID, appData, listener);
		if(transaction != null){
			transaction.setNetworkID(networkID);
			transaction.setSomeDescriptorTags(someDescriptorTags);
			transaction.handleRequest();
		}
		return transaction;
	}
	
	@Override
	public String toString() {
		// IDs print in hex, so networkID 4096 appears as 0x1000.
		return String.format("SIINetwork [networkID=0x%x, networkName=%s]",networkID, networkName);
	}

	@Override
    public SIRequest retrieveDescriptors(Object appData, 
    		SIRetrieveListener listener, short[] descriptorTags) throws IllegalArgumentException {
		SITransaction  transaction = new SITransaction("retrieveDescriptors", 
    			tunerID, appData, listener);
    	if(transaction != null){
			transaction.setType(1);
            transaction.setNetworkID(networkID);
            transaction.setSomeDescriptorTags(descriptorTags);
            transaction.handleRequest();
    	}
    	return  transaction;
    }
}
