/*
 * Bridge between Java SI objects and the native SI layer for one tuner. Lookups and retrievals are
 * native methods; the static ones take the tuner ID as an argument. Table monitoring starts from
 * an SIConstrains and stops by an int monitor ID. Native code reports changes through
 * onReceiveTableUpdate, which routes them to the SIDatabase for that tuner. SITransaction requests
 * go through execute and remove to a work queue that each proxy owns.
 */
package impl.ngb.broadcast.dvb.si;

import java.util.Date;
import java.util.List;

import org.ixnelix.broadcast.dvb.si.SIDatabase;

public class SIDataProxy {
	static {
		System.loadLibrary("ngbj_jni");
	}

	private int tunerID;		

	private SIWorkQueue workQueue;

	/**
	 * Passed to the SIWorkQueue constructor; every proxy creates a separate queue with this value.
	 */
	private final int THREAD_POOL_SIZE = 20;

	public SIDataProxy(int tunerID) {
		this.tunerID = tunerID;
		workQueue = new SIWorkQueue(THREAD_POOL_SIZE);
	}

	public int getTunerID() {
		return tunerID;
	}

	/**
	 * These static lookups take the tuner ID explicitly, so record classes such as SIIBouquet call
	 * them with their own tunerID and need no proxy instance.
	 */
	public static final native int[] native_getTunerIDs();
	
	public static final native SIINetwork native_getNetwork(int tunerID,
			int networkId);

	public static final native SIIService native_getService(int tunerID,
			int networkID, int originalNetworkID, int transportStreamID,
			int serviceID);

	public static final native SIITransportStream native_getTransportStream(
			int tunerID, int networkID, int originalNetworkID,
			int transportStreamID);

	public static final native List<SIIBouquet> native_getBouquets(int tunerID,
			int networkID, int originalNetworkID, int transportStreamID,
			int serviceID);
	
	public static final native List<SIIService> native_getServices(int tunerID,
			int networkID, int bouquetID);

	/**
	 * Starting takes a full SIConstrains, while stopping takes only an int monitor ID.
	 */
	public native void native_startTableMonitor(SIConstrains constraint);

	public native void native_stopTableMonitor(int monitorID);

	public final native SIINetwork native_retrieveActualNetwork();
	
	public final native SIIService native_retrievePMTService(int networkID,
			int originalNetworkID, int transportStreamID, int serviceID);
	
	public final native SIIService native_retrieveService(int networkID,
			int originalNetworkID, int transportStreamID, int serviceID);

	public final native List<SIICommonInformation> native_retrieveActualServices();

	public final native List<SIICommonInformation> native_retrieveActualTransportStreams();

	public final native List<SIICommonInformation> native_retrieveNetworks(
			int networkID);

	public final native List<SIICommonInformation> native_retrieveBouquets(
			int networkID, int bouquetID);

	public final native List<SIICommonInformation> native_retrieveTransportStreams(
			int networkID);

	public final native List<SIICommonInformation> native_retrieveTransportStreamsFromBouquet(
			int networkID, int bouquetID);

	public final native List<SIICommonInformation> native_retrieveServices(
			int networkID, int originalNetworkID, int transportStreamID);

	public final native List<SIIDescriptor> native_retrieveDescriptors(
			int type, int bouquetID, int networkID, int originalNetworkID,
			int transportStreamID, int serviceID, int eventID,
			int esPID);

	public final native List<SIICommonInformation> native_retrieveElementaryStreams(
			int networkID, int originalNetworkID, int transportStreamID,
			int serviceID);

	public final native List<SIICommonInformation> native_retrievePresentEvent(
			int networkID, int originalNetworkID, int transportStreamID,
			int serviceID);

	public final native List<SIICommonInformation> native_retrieveFollowingEvent(
			int networkID, int originalNetworkID, int transportStreamID,
			int serviceID);

	public final native List<SIICommonInformation> native_retrieveScheduleEvent(
			int networkID, int originalNetworkID, int transportStreamID,
			int serviceID, Date fromDT, Date toDT);

	public final native Date native_retrieveTimeFromTDT();

	public final native Date native_retrieveTimeFromTOT();

	// Called from native code when a monitored table changes.
	public static void onReceiveTableUpdate(int tunerID, int monitorID,
			int version, int networkID, int originalNetworkID, int bouquetID,
			int transportStreamID, int serviceID) {
		// The tuner ID selects the database; the other arguments are passed on unchanged and in
		// the same order.
		SIDatabase.getDatabaseByID(tunerID).onTableUpdate(monitorID, version,
				networkID, originalNetworkID, bouquetID, transportStreamID,
				serviceID);
	}

	/**
	 * Delegates to this proxy's own work queue; remove hands the same transaction object back to
	 * that queue.
	 */
	public void execute(SITransaction task) {
		this.workQueue.execute(task);
	}

	public void remove(SITransaction task) {	
		this.workQueue.remove(task);
	}
}
