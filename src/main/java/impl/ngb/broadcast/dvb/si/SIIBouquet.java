/*
 * Bouquet record for one tuner, holding network ID, bouquet ID and names. Related networks and
 * services are fetched on demand through SIDataProxy's static native lookups using the inherited
 * tunerID. Asynchronous retrievals build an SITransaction, set its keys, start it with
 * handleRequest and return it as the request handle.
 */
package impl.ngb.broadcast.dvb.si;

import java.util.ArrayList;
import java.util.List;

import org.davic.net.dvb.DvbLocator;
import org.davic.net.dvb.DvbNetworkBoundLocator;
import org.ixnelix.broadcast.dvb.si.SIBouquet;
import org.ixnelix.broadcast.dvb.si.SINetwork;
import org.ixnelix.broadcast.dvb.si.SIRequest;
import org.ixnelix.broadcast.dvb.si.SIRetrieveListener;
import org.ixnelix.broadcast.dvb.si.SIService;

public class SIIBouquet extends SIICommonInformation implements SIBouquet {

	private int networkID;

	private int bouquetID;

	private String bouquetName;

	private String shortBouquetName;

	public SIIBouquet() {
		super();
	}

	/**
	 * Overrides the base default of -1 with type code 0.
	 */
	@Override
	public int getType() {
		return 0;
	}

	@Override
	public int getBouquetID() {
		return bouquetID;
	}

	@Override
	public String getBouquetName() {
		return bouquetName;
	}

	/**
	 * The text "undefined" is mapped to null, so callers get null for that value; every call also
	 * prints to standard output.
	 */
	@Override
	public String getShortBouquetName() {
		System.out.println("getShortBouquetName"+":"+shortBouquetName);
		if (shortBouquetName.equals("undefined")){
			System.out.println ("getShortBouquetName is null!\n");
			return null;
		}
		return shortBouquetName;
	}

	@Override
	public SINetwork getNetwork() {
		return SIDataProxy.native_getNetwork(tunerID, networkID);
	}

	@Override
	public int getNetworkID() {
		return networkID;
	}

	/**
	 * Returns null, not an empty array, when the native list is null or empty; services whose
	 * toLocator gives null are skipped, so the array can be shorter than the list or even empty.
	 */
	@Override
	public DvbNetworkBoundLocator[] getServicesLocators() {
		List<SIIService> services = SIDataProxy.native_getServices(tunerID,
				networkID, bouquetID);

		if (services != null && services.size() > 0) {
			List<DvbNetworkBoundLocator> locators = new ArrayList<DvbNetworkBoundLocator>();

			for (SIIService service : services) {
				DvbNetworkBoundLocator locator = service.toLocator();

				if (locator != null) {
					locators.add(locator);
				}
			}

			return locators.toArray(new DvbNetworkBoundLocator[locators.size()]);
		}

		return null;
	}

	/**
	 * Only the locator's original network, transport stream and service IDs are used; the network
	 * ID always comes from this bouquet.
	 */
	@Override
	public SIService getService(DvbLocator locator) {
		return SIDataProxy.native_getService(tunerID, networkID,
				locator.getOriginalNetworkId(),
				locator.getTransportStreamId(), locator.getServiceId());
	}

	@Override
	public SIRequest retrieveTransportStreams(Object appData,
			SIRetrieveListener listener, short[] someDescriptorTags)
			throws IllegalArgumentException {
		// The operation name string selects the request; after handleRequest the transaction is
		// returned as the caller's SIRequest.
		SITransaction transaction = new SITransaction("retrieveTransportStreamsFromBouquet",tunerID, appData, listener);
		if (transaction != null) {
			transaction.setNetworkID(networkID);
			transaction.setBouquetID(bouquetID);
			transaction.setSomeDescriptorTags(someDescriptorTags);

			transaction.handleRequest();
		}
		return transaction;
	}

	@Override
	public String toString() {
		return String.format("SIIBouquet [bouquetID=0x%x, bouquetName=%s]",
				bouquetID, bouquetName);
	}
	@Override
	public SIRequest retrieveDescriptors(Object appData,
			SIRetrieveListener listener, short[] descriptorTags)
			throws IllegalArgumentException {
		SITransaction transaction = new SITransaction("retrieveDescriptors",tunerID, appData, listener);
		if (transaction != null) {
			// Descriptor type 2 here; SIIElementaryStream uses type 4 with the same operation
			// name.
			transaction.setType(2);
			transaction.setNetworkID(networkID);
			transaction.setBouquetID(bouquetID);
			transaction.setSomeDescriptorTags(descriptorTags);

			transaction.handleRequest();
		}
		return transaction;
	}
}
