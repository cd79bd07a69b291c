/*
 * Describes one transport stream by its network, original network and transport stream IDs plus a
 * bouquet ID. The owning network is looked up through SIDataProxy. Services and descriptors are
 * requested through SITransaction objects that deliver to a listener.
 */
package impl.ngb.broadcast.dvb.si;

import org.ixnelix.broadcast.dvb.si.SINetwork;
import org.ixnelix.broadcast.dvb.si.SIRequest;
import org.ixnelix.broadcast.dvb.si.SIRetrieveListener;
import org.ixnelix.broadcast.dvb.si.SITransportStream;

public class SIITransportStream extends SIICommonInformation  implements
		SITransportStream {
	private int networkID;
	private int originalNetworkID;
	private int transportStreamID;
	private int bouquetID;
	
	/**
	 * The same value is sent with descriptor requests but not with service requests.
	 */
	public int getBouquetID() {
		return bouquetID;
	}

	@Override
    public int getType() {
    	return 3;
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
	public SINetwork getNetwork() {
		return SIDataProxy.native_getNetwork(
				tunerID,networkID);
	}


	@Override
	public SIRequest retrieveServices(Object appData,
			SIRetrieveListener listener, short[] someDescriptorTags)
			throws IllegalArgumentException {
		// Services are requested with the three stream IDs and the tag filter, with no type code
		// and no bouquet ID.
		SITransaction  transaction = new SITransaction("retrieveServices", 
    			tunerID, appData, listener);
		if(transaction != null){
			transaction.setNetworkID(networkID);
			transaction.setOriginalNetworkID(originalNetworkID);
			transaction.setTransportStreamID(transportStreamID);
			transaction.setSomeDescriptorTags(someDescriptorTags);
			transaction.handleRequest();
		}
		return transaction;
	}
	
	@Override
	public String toString() {
		// All three IDs print in hex, so a transport stream ID of 255 appears as 0xff.
		return String.format("SIITransportStream [networkID=0x%x, originalNetworkID=0x%x, transportStreamID=0x%x]",
				networkID, 	originalNetworkID, transportStreamID);
	}

	@Override
    public SIRequest retrieveDescriptors(Object appData, 
    		SIRetrieveListener listener, short[] descriptorTags) throws IllegalArgumentException {
		SITransaction  transaction = new SITransaction("retrieveDescriptors", 
    			tunerID, appData, listener);
    	if(transaction != null){
			// Uses type 3. This is the only request here that also includes bouquetID.
			transaction.setType(3);
            transaction.setNetworkID(networkID);
            transaction.setOriginalNetworkID(originalNetworkID);
            transaction.setTransportStreamID(transportStreamID);
            transaction.setBouquetID(bouquetID);
            transaction.setSomeDescriptorTags(descriptorTags);
            transaction.handleRequest();
    	}
    	return  transaction;
    }
}
