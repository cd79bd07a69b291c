/*
 * Elementary stream record keyed by network, original network, transport stream and service IDs,
 * plus a PID and stream details. Its owning service is looked up natively on each call with those
 * four IDs and the inherited tunerID. Descriptor retrieval sends the same IDs and the PID in an
 * SITransaction of type 4 and returns that transaction as the request.
 */
package impl.ngb.broadcast.dvb.si;

import org.ixnelix.broadcast.dvb.si.SIElementaryStream;
import org.ixnelix.broadcast.dvb.si.SIRequest;
import org.ixnelix.broadcast.dvb.si.SIRetrieveListener;
import org.ixnelix.broadcast.dvb.si.SIService;

public class SIIElementaryStream extends SIICommonInformation implements
		SIElementaryStream {

	private byte componentTag;

	private int associationTag;
	
	private short elementaryPID;
	
	private int networkID;
	
	private int originalNetworkID;
	
	private int transportStreamID;
	
	private int serviceID;
	
	private byte streamType;
	
	public SIIElementaryStream() {
		super();
	}

	@Override
	public int getType() {
		// Type code 4, the same value set on the descriptor transaction below.
		return 4;
	}

	@Override
	public byte getComponentTag() {
		return componentTag;
	}

	public int getAssociationTag() {
		return associationTag;
	}

	@Override
	public short getElementaryPID() {
		return elementaryPID;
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
	public byte getStreamType() {
		return streamType;
	}

	@Override
	public SIService getService() {
		// Fetched fresh from native code on every call rather than cached, using this stream's
		// tuner and four IDs.
		return SIDataProxy.native_getService(tunerID, networkID, originalNetworkID, transportStreamID, serviceID);
	}

	@Override
	public String toString() {
		// With %x, byte and short values print as unsigned hex of their own width, so a streamType
		// of -1 prints ff and an elementaryPID of -1 prints ffff.
		return String
				.format("SIIElementaryStream [componentTag=0x%02x, elementaryPID=0x%2x, serviceID=0x%02x, streamType=0x%02x]",
						componentTag, elementaryPID,
						serviceID, streamType);
	}
	
	@Override
	public SIRequest retrieveDescriptors(Object appData,
			SIRetrieveListener listener, short[] descriptorTags)
			throws IllegalArgumentException {
	SITransaction transaction = new SITransaction("retrieveDescriptors",tunerID, appData, listener);
		if (transaction != null) {
			// Type 4 plus the four IDs and the elementary PID; no bouquet ID is set, unlike the
			// bouquet request.
			transaction.setType(4);
			transaction.setNetworkID(networkID);
			transaction.setOriginalNetworkID(originalNetworkID);
			transaction.setTransportStreamID(transportStreamID);
			transaction.setServiceID(serviceID);
			transaction.setElementaryStreamPID(elementaryPID);
			transaction.setSomeDescriptorTags(descriptorTags);

			transaction.handleRequest();
		}
		return transaction;
	}
}
