package org.ixnelix.broadcast.dvb.si;

import impl.ngb.broadcast.dvb.si.SIConstrains;
import impl.ngb.broadcast.dvb.si.SIDataProxy;
import impl.ngb.broadcast.dvb.si.SITransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.davic.net.dvb.DvbNetworkBoundLocator;

/**
 * One SI database per tuning device. Instances are created only by getDatabase(), because the
 * constructor is private. Each instance keeps its own listener registry, while constrainslist is
 * static and shared by every instance.
 */
public class SIDatabase {
	
	/** The ISO639 code of the preferred language. */
	private String iso639code;

	/** The registered update listeners, grouped by their table constraints. */
	private Map<SIConstrains, Vector<SIUpdateListener>> updateListeners;

	/**
	 * Initializes a newly created Object. So that it represents an SIDatabase
	 * object with the specific unique identifier.
	 * 
	 * @param id
	 *            The id parameter indicates the unique identifier of Service
	 *            Information Database.
	 */
	private SIDatabase(int id) {
		// tunerID must be assigned before the proxy is built, because the proxy is created from
		// this field.
		tunerID = id;
		proxy = new SIDataProxy(tunerID);
		// Keys are SIConstrains objects built fresh on every add or remove call. A lookup only
		// finds an earlier entry if SIConstrains equality treats equal IDs as the same key.
		updateListeners = new HashMap<SIConstrains, Vector<SIUpdateListener>>();
	}

	private static final String TAG = "NGB:SIDatabase";

	/** The cached array of all databases. */
	private static SIDatabase[] THE_INSTANCE;

	/** The databases, keyed by tuner ID. */
	private static Map<Integer, SIDatabase> databaseMap = new HashMap<Integer, SIDatabase>();

	/**
	 * returns the SIDatabase corresponding to the id. Default value null when
	 * no match found.
	 */
	public static SIDatabase getDatabaseByID(int id) {
		// databaseMap is filled only inside getDatabase(), so this returns null for every ID until
		// getDatabase() has run once.
		return databaseMap.get(id);
	}

	/**
	 * returns the SIDataProxy corresponding to the id. Default value null when
	 * no match found.
	 */
	public static SIDataProxy getSIDataProxy(int id) {
		// Unknown tuner IDs give null rather than an exception, the same as getDatabaseByID.
		SIDatabase dbase = getDatabaseByID(id);
		if (dbase != null)
			return dbase.proxy;
		else
			return null;
	}

	/**
	 * Returns an array containing all of the SIDatabase objects, representing
	 * service information associated with the system or receiver. Each
	 * SIDatabase object corresponds to a separate tuning device.
	 * 
	 * @return An array containing SIDatabase objects.
	 */
	public static SIDatabase[] getDatabase() {
		// The tuner list is read from native code once. If it comes back empty, THE_INSTANCE
		// becomes an empty, non-null array, and the native side is not asked again.
		if (THE_INSTANCE == null) {
			int[] tunerIDs = SIDataProxy.native_getTunerIDs();
			for (int tunerID : tunerIDs) {
				// If a tuner ID appears twice, the later database replaces the earlier one, so
				// each ID maps to exactly one database.
				databaseMap.put(tunerID, new SIDatabase(tunerID));
				System.out.println("1> SIDatabase: tunerID=" + tunerID);
			}

			// HashMap gives no order, so an index in this array is not a tuner ID. Callers should
			// use getID() to tell the databases apart.
			THE_INSTANCE = databaseMap.values().toArray(new SIDatabase[0]);
		}

		// Every call after the first returns this same cached array.
		return THE_INSTANCE;
	}

	/**
	 * Returns unique identifier for Service Information Database instance. This
	 * is allocated by the implementation and is required in order to identify
	 * the corresponding Service Information Database object.
	 * 
	 * @return Unique identifier for Service Information Database.
	 */
	public int getID() {
		// This is also the key under which the database is stored in databaseMap and the ID handed
		// to its SIDataProxy.
		return tunerID;
	}

	/**
	 * Registers an {@link SIUpdateListener} object to receive events
	 * notification on the monitored BAT table. This method allows for the
	 * registration of a listener for the monitoring of multiple tables,
	 * identified by network ID's and bouquet ID. An {@link SIUpdateEvent} will
	 * be sent to the listener whenever a monitored table is broadcasted.
	 * <p>
	 * It is possible to register multiple listeners from the same application,
	 * and multiple listeners from multiple applications.
	 * <p>
	 * IllegalArgumentException is thrown if the given IDs are not valid.
	 * <p>
	 * The <b>networkId</b> and <b>bouquetID</b> are the criteria that is used
	 * to define the tables that are monitored.
	 * 
	 * @param listener
	 *            The SIUpdateListener object to be registered.
	 * @param networkId
	 *            Unique identifier of the monitored network.
	 * @param bouquetId
	 *            Unique identifier of the monitored bouquet.
	 * @return It returns true if the listener is successfully added.
	 *         Otherwise, it returns false.
	 * @throws IllegalArgumentException
	 */
	public boolean addBATUpdateListener(SIUpdateListener listener,
			int networkId, int bouquetId) throws IllegalArgumentException {

		// The constraints are built and validated before anything is registered, so invalid IDs
		// throw without starting a native monitor or changing the registry.
		SIConstrains constrains = SIConstrains.newSIConstrainsBAT(networkId,bouquetId);

		if (false == constrains.validate())
			throw new IllegalArgumentException();

		// Returns false when this listener is already registered for the same BAT constraints.
		return addUpdateListener(constrains, listener);
	}

	/**
	 * Removes an {@link SIUpdateListener} object from the list of objects in
	 * order to stop receiving events.
	 * <p>
	 * If the called listener is not registered, the method returns false.
	 * 
	 * @param listener
	 *            The listener to be removed.
	 * @param networkId
	 *            Unique identifier of the monitored network.
	 * @param bouquetId
	 *            Unique identifier of the monitored bouquet.
	 * @return It returns true if the listener is successfully removed.
	 *         Otherwise, it returns false.
	 * @throws IllegalArgumentException
	 */
	public boolean removeBATUpdateListener(SIUpdateListener listener, int networkId,
			int bouquetId) throws IllegalArgumentException {

		SIConstrains constrains = SIConstrains.newSIConstrainsBAT(networkId, bouquetId);

		// Validation runs before the lookup. Invalid IDs therefore throw instead of returning
		// false.
		if (false == constrains.validate())
			throw new IllegalArgumentException();

		return removeUpdateListener(constrains, listener);
	}

	/**
	 * Registers an {@link SIUpdateListener} object to receive events
	 * notification on the monitored NIT table. This method allows for the
	 * registration of a listener for the monitoring of multiple tables,
	 * identified by network ID's. An {@link SIUpdateEvent} will be sent to the
	 * listener whenever a monitored table is broadcasted.
	 * <p>
	 * It is possible to register multiple listeners from the same application,
	 * and multiple listeners from multiple applications.
	 * <p>
	 * IllegalArgumentException is thrown if the given ID is not valid.
	 * <p>
	 * The <b>networkId</b> is the criteria that is used to define the tables
	 * that are monitored.
	 * 
	 * @param listener
	 *            The SIUpdateListener object to be registered.
	 * @param networkId
	 *            Unique identifier of the monitored network.
	 * @return It returns true if the listener is successfully added.
	 *         Otherwise, it returns false.
	 * @throws IllegalArgumentException
	 */
	public boolean addNITUpdateListener(SIUpdateListener listener, int networkId)
			throws IllegalArgumentException {

		// The NIT constraints carry only the network ID. Any two registrations for the same
		// network share one key and one native monitor.
		SIConstrains constrains = SIConstrains.newSIConstrainsNIT(networkId);

		if (false == constrains.validate())
			throw new IllegalArgumentException();

		return addUpdateListener(constrains, listener);
	}

	/**
	 * Removes an {@link SIUpdateListener} object from the list of objects in
	 * order to stop receiving events.
	 * <p>
	 * If the called listener is not registered, the method returns false.
	 * 
	 * @param listener
	 *            The listener to be removed.
	 * @param networkId
	 *            Unique identifier of the monitored network.
	 * @return It returns true if the listener is successfully removed.
	 *         Otherwise, it returns false.
	 * @throws IllegalArgumentException
	 */
	public boolean removeNITUpdateListener(SIUpdateListener listener, int networkId)
			throws IllegalArgumentException {

		SIConstrains constrains = SIConstrains.newSIConstrainsNIT(networkId);

		if (false == constrains.validate())
			throw new IllegalArgumentException();

		return removeUpdateListener(constrains, listener);
	}

	/**
	 * Registers an {@link SIUpdateListener} object to receive events
	 * notification on the monitored PAT table. This method allows for the
	 * registration of a listener for the monitoring of PAT table.An
	 * SIUpdateEvent will be sent to the listener whenever a monitored table is
	 * broadcasted.
	 * <p>
	 * It is possible to register multiple listeners from the same application,
	 * and multiple listeners from multiple applications.
	 * 
	 * @param listener
	 *            The SIUpdateListener object to be registered.
	 */
	public void addPATUpdateListener(SIUpdateListener listener) {

		// PAT constraints carry no IDs, so there is nothing to validate. Every PAT listener on
		// this database shares a single key.
		SIConstrains constrains = SIConstrains.newSIConstrainsPAT();

		// The boolean result is dropped, so registering the same listener twice is silently
		// ignored.
		addUpdateListener(constrains, listener);
	}

	/**
	 * Removes an {@link SIUpdateListener} object from the list of objects in
	 * order to stop receiving events.
	 * <p>
	 * If the called listener is not registered, the method silently returns.
	 * 
	 * @param listener
	 *            The listener to be removed.
	 */
	public void removePATUpdateListener(SIUpdateListener listener) {

		SIConstrains constrains = SIConstrains.newSIConstrainsPAT();

		// The result is ignored, so removing a listener that is not registered returns quietly.
		removeUpdateListener(constrains, listener);
	}

	/**
	 * Registers an {@link SIUpdateListener} object to receive events
	 * notification on the monitored PMT table. This method allows for the
	 * registration of a listener for the monitoring of multiple tables,
	 * identified by network ID's, original network ID, transport stream ID and
	 * service ID. An {@link SIUpdateEvent} will be sent to the listener
	 * whenever a monitored table is broadcasted.
	 * <p>
	 * It is possible to register multiple listeners from the same application,
	 * and multiple listeners from multiple applications.
	 * <p>
	 * IllegalArgumentException is thrown if the given IDs are not valid.
	 * <p>
	 * The <b>networkId</b>,<b>originalnetworkId</b>,<b>transportstreamID</b>
	 * and <b>serviceID</b> are the criteria that is used to define the tables
	 * that are monitored.
	 * 
	 * @param listener
	 *            The SIUpdateListener object to be registered.
	 * @param networkId
	 *            Unique identifier of the monitored network.
	 * @param originalnetworkId
	 *            Unique identifier of the monitored original network.
	 * @param transportstreamID
	 *            Unique identifier of the monitored transport stream.
	 * @param serviceID
	 *            Unique identifier of the monitored service.
	 * @return It returns true if the listener is successfully added.
	 *         Otherwise, it returns false.
	 * @throws IllegalArgumentException
	 */
	public boolean addPMTUpdateListener(SIUpdateListener listener, int networkId,
			int originalnetworkId, int transportstreamID, int serviceID)
			throws IllegalArgumentException {

		// A PMT key is matched on all four IDs. A listener registered under one service is not
		// found when removing with another service's IDs.
		SIConstrains constrains = SIConstrains.newSIConstrainsPMT(networkId, originalnetworkId,
				transportstreamID, serviceID);

		if (false == constrains.validate())
			throw new IllegalArgumentException();

		return addUpdateListener(constrains, listener);
	}

	/**
	 * Removes an {@link SIUpdateListener} object from the list of objects in
	 * order to stop receiving events.
	 * <p>
	 * If the called listener is not registered, the method returns false.
	 * 
	 * @param listener
	 *            The listener to be removed.
	 * @param networkId
	 *            Unique identifier of the monitored network.
	 * @param originalnetworkId
	 *            Unique identifier of the monitored original network.
	 * @param transportstreamID
	 *            Unique Identifier of the monitored transport stream.
	 * @param serviceID
	 *            Unique Identifier of the monitored service.
	 * @return It returns true if the listener is successfully removed.
	 *         Otherwise, it returns false.
	 * @throws IllegalArgumentException
	 */
	public boolean removePMTUpdateListener(SIUpdateListener listener, int networkId,
			int originalnetworkId, int transportstreamID, int serviceID)
			throws IllegalArgumentException {

		SIConstrains constrains = SIConstrains.newSIConstrainsPMT(networkId, originalnetworkId,
				transportstreamID, serviceID);

		if (false == constrains.validate())
			throw new IllegalArgumentException();

		return removeUpdateListener(constrains, listener);
	}

	/**
	 * Registers an {@link SIUpdateListener} object to receive events
	 * notification on the monitored SDT table. This method allows for the
	 * registration of a listener for the monitoring of multiple tables,
	 * identified by network ID's, original network ID, transport stream ID. An
	 * {@link SIUpdateEvent} will be sent to the listener whenever a monitored
	 * table is broadcasted.
	 * <p>
	 * It is possible to register multiple listeners from the same application,
	 * and multiple listeners from multiple applications.
	 * <p>
	 * IllegalArgumentException is thrown if the given IDs are not valid.
	 * <p>
	 * The <b>networkId</b>,<b>originalnetworkId</b>,<b>transportstreamID</b>
	 * are the criteria that is used to define the tables that are monitored.
	 * 
	 * @param listener
	 *            The SIUpdateListener object to be registered.
	 * @param networkId
	 *            Unique identifier of the monitored network.
	 * @param originalnetworkId
	 *            Unique identifier of the monitored original network.
	 * @param transportstreamID
	 *            Unique identifier of the monitored transport stream.
	 * @return It returns true if the listener is successfully added.
	 *         Otherwise, it returns false.
	 * @throws IllegalArgumentException
	 */
	public boolean addSDTUpdateListener(SIUpdateListener listener, int networkId,
			int originalnetworkId, int transportstreamID)
			throws IllegalArgumentException {

		// SDT constraints have no service ID. Removal matches on network, original network and
		// transport stream only.
		SIConstrains constrains = SIConstrains.newSIConstrainsSDT(networkId, originalnetworkId,
				transportstreamID);

		if (false == constrains.validate())
			throw new IllegalArgumentException();

		return addUpdateListener(constrains, listener);
	}

	/**
	 * Removes an {@link SIUpdateListener} object from the list of objects in
	 * order to stop receiving events.
	 * <p>
	 * If the called listener is not registered, the method returns false.
	 * 
	 * @param listener
	 *            The listener to be removed.
	 * @param networkId
	 *            Unique identifier of the monitored network.
	 * @param originalnetworkId
	 *            Unique identifier of the monitored original network.
	 * @param transportstreamID
	 *            Unique identifier of the monitored transport stream.
	 * @return It returns true if the listener is successfully removed.
	 *         Otherwise, it returns false.
	 * @throws IllegalArgumentException
	 */
	public boolean removeSDTUpdateListener(SIUpdateListener listener, int networkId,
			int originalnetworkId, int transportstreamID)
			throws IllegalArgumentException {

		SIConstrains constrains = SIConstrains.newSIConstrainsSDT(networkId, originalnetworkId,
				transportstreamID);

		if (false == constrains.validate())
			throw new IllegalArgumentException();

		return removeUpdateListener(constrains, listener);
	}

	/**
	 * Registers an {@link SIUpdateListener} object to receive events
	 * notification on the monitored PF EVENT table. This method allows for the
	 * registration of a listener for the monitoring of multiple tables,
	 * identified by network ID's,original network ID,transport stream
	 * ID,service ID. An {@link SIUpdateEvent} will be sent to the listener whenever
	 * a monitored table is broadcasted.
	 * <p>
	 * It is possible to register multiple listeners from the same application,
	 * and multiple listeners from multiple applications.
	 * <p>
	 * IllegalArgumentException is thrown if the given IDs are not valid.
	 * 
	 * @param listener The SIUpdateListener object to be registered.
	 * @param networkId Unique identifier of the monitored network.
	 * @param originalnetworkId Unique identifier of the monitored original network.
	 * @param transportstreamID Unique Identifier of the monitored transport stream.
	 * @param serviceID Unique Identifier of the monitored service.
	 * @return It returns true if the listener is successfully added. Otherwise,
	 *         it returns false.
	 * @throws IllegalArgumentException
	 */
	public boolean addPFEventUpdateListener(SIUpdateListener listener, int networkId,
			int originalnetworkId, int transportstreamID, int serviceID)
			throws IllegalArgumentException {

		// Present/following and schedule constraints take the same four IDs. They are kept apart
		// only by their type, 7 or 8.
		SIConstrains constrains = SIConstrains.newSIConstrainsPFEvent(networkId, originalnetworkId,
				transportstreamID, serviceID);

		if (false == constrains.validate())
			throw new IllegalArgumentException();
		System.out.println("@@@@@@@@@@@@@@@@@addPFEventUpdateListener");

		return addUpdateListener(constrains, listener);
	}

	/**
	 * Removes an {@link SIUpdateListener} object from the list of objects in
	 * order to stop receiving events.
	 * <p>
	 * If the called listener is not registered, the method returns false.
	 * 
	 * @param listener
	 *            The listener to be removed.
	 * @param networkId
	 *            Unique identifier of the monitored network.
	 * @param originalnetworkId
	 *            Unique identifier of the monitored original network.
	 * @param transportstreamID
	 *            Unique Identifier of the monitored transport stream.
	 * @param serviceID
	 *            Unique Identifier of the monitored service.
	 * @return It returns true if the listener is successfully removed.
	 *         Otherwise, it returns false.
	 * @throws IllegalArgumentException
	 */
	public boolean removePFEventUpdateListener(SIUpdateListener listener, int networkId,
			int originalnetworkId, int transportstreamID, int serviceID)
			throws IllegalArgumentException {

		SIConstrains constrains = SIConstrains.newSIConstrainsPFEvent(networkId, originalnetworkId,
				transportstreamID, serviceID);

		if (false == constrains.validate())
			throw new IllegalArgumentException();

		return removeUpdateListener(constrains, listener);
	}

	/**
	 * Registers an {@link SIUpdateListener} object to receive events
	 * notification on the monitored SCHEDULE EVENT table. This method allows for the
	 * registration of a listener for the monitoring of multiple tables,
	 * identified by network ID's,original network ID,transport stream
	 * ID,service ID. An {@link SIUpdateEvent} will be sent to the listener whenever
	 * a monitored table is broadcasted.
	 * <p>
	 * It is possible to register multiple listeners from the same application,
	 * and multiple listeners from multiple applications.
	 * <p>
	 * IllegalArgumentException is thrown if the given IDs are not valid.
	 * 
	 * @param listener The SIUpdateListener object to be registered.
	 * @param networkId Unique identifier of the monitored network.
	 * @param originalnetworkId Unique identifier of the monitored original network.
	 * @param transportstreamID Unique Identifier of the monitored transport stream.
	 * @param serviceID Unique Identifier of the monitored service.
	 * @return It returns true if the listener is successfully added. Otherwise,
	 *         it returns false.
	 * @throws IllegalArgumentException
	 */
	public boolean addScheduleEventUpdateListener(SIUpdateListener listener, int networkId,
			int originalnetworkId, int transportstreamID, int serviceID)
			throws IllegalArgumentException {

		SIConstrains constrains = SIConstrains.newSIConstrainsSchedule(networkId, originalnetworkId,
				transportstreamID, serviceID);

		if (false == constrains.validate())
			throw new IllegalArgumentException();
		System.out.println("@@@@@@@@@@@@@@@@@addScheduleEventUpdateListener");

		return addUpdateListener(constrains, listener);
	}

	/**
	 * Removes an {@link SIUpdateListener} object from the list of objects in
	 * order to stop receiving events.
	 * <p>
	 * If the called listener is not registered, the method returns false.
	 * 
	 * @param listener
	 *            The listener to be removed.
	 * @param networkId
	 *            Unique identifier of the monitored network.
	 * @param originalnetworkId
	 *            Unique identifier of the monitored original network.
	 * @param transportstreamID
	 *            Unique Identifier of the monitored transport stream.
	 * @param serviceID
	 *            Unique Identifier of the monitored service.
	 * @return It returns true if the listener is successfully removed.
	 *         Otherwise, it returns false.
	 * @throws IllegalArgumentException
	 */
	public boolean removeScheduleEventUpdateListener(SIUpdateListener listener, int networkId,
			int originalnetworkId, int transportstreamID, int serviceID)
			throws IllegalArgumentException {

		SIConstrains constrains = SIConstrains.newSIConstrainsSchedule(networkId, originalnetworkId,
				transportstreamID, serviceID);

		if (false == constrains.validate())
			throw new IllegalArgumentException();

		return removeUpdateListener(constrains, listener);
	}

	/**
	 * Retrieves the current actual network information described by the given
	 * descriptors. A retrieve operation of netwrok will be performed to get the
	 * needed information. The methods of the {@link SIRetrieveListener} will be
	 * triggered to communicate when the network information is found or when a
	 * possible timeout occurs.
	 * 
	 * @param appData
	 *            An application specific data passed to the listener. The
	 *            implementation of the {@link SIRetrieveListener} interface
	 *            specifies how this data is used.
	 * @param listener
	 *            An {@link SIRetrieveListener} that determines which method
	 *            will be triggered when the SI operation is done.
	 * @param someDescriptorTags
	 *            The filter that can be used as a mask to select some or all
	 *            required descriptors.
	 * @return The request SIRequest object.
	 * @see SIRetrieveListener
	 */
	public SIRequest retrieveActualNetwork(Object appData, SIRetrieveListener listener,
			short[] someDescriptorTags) throws IllegalArgumentException {

		// A new transaction is created for every call and bound to this database's tuner. Nothing
		// is shared between requests.
		SITransaction createtransaction = new SITransaction("retrieveActualNetwork", tunerID, appData, listener);

		if (createtransaction != null) {
			// Descriptor tags must be set before handleRequest(), so the request is issued with
			// the filter already in place.
			createtransaction.setSomeDescriptorTags(someDescriptorTags);
			createtransaction.handleRequest();
		}

		return createtransaction;
	}

	/**
	 * Retrieves the current actual services information described by the given
	 * descriptors. A retrieve operation of services will be performed to get
	 * the needed information. The methods of the {@link SIRetrieveListener}
	 * will be triggered to communicate when the services information is found
	 * or when a possible timeout occurs.
	 * 
	 * @param appData
	 *            An application specific data passed to the listener. The
	 *            implementation of the {@link SIRetrieveListener} interface
	 *            specifies how this data is used.
	 * @param listener
	 *            An {@link SIRetrieveListener} that determines which method
	 *            will be triggered when the SI operation is done.
	 * @param someDescriptorTags
	 *            The filter that can be used as a mask to select some or all
	 *            required descriptors.
	 * @return The request SIRequest object.
	 * @see SIRetrieveListener
	 */
	public SIRequest retrieveActualServices(Object appData, SIRetrieveListener listener,
			short[] someDescriptorTags) throws IllegalArgumentException {

		SITransaction createtransaction = new SITransaction("retrieveActualServices", tunerID, appData, listener);

		if (createtransaction != null) {
			createtransaction.setSomeDescriptorTags(someDescriptorTags);
			createtransaction.handleRequest();
		}

		return createtransaction;
	}

	/**
	 * Retrieves the current actual TS information described by the given
	 * descriptors. A retrieve operation of TransportStreams will be performed
	 * to get the needed information. The methods of the
	 * {@link SIRetrieveListener} will be triggered to communicate when the TS
	 * information is found or when a possible timeout occurs.
	 * 
	 * @param appData
	 *            An application specific data passed to the listener. The
	 *            implementation of the {@link SIRetrieveListener} interface
	 *            specifies how this data is used.
	 * @param listener
	 *            An {@link SIRetrieveListener} that determines which method
	 *            will be triggered when the SI operation is done.
	 * @param someDescriptorTags
	 *            The filter that can be used as a mask to select some or all
	 *            required descriptors.
	 * @return The request SIRequest object.
	 * @see SIRetrieveListener
	 */
	public SIRequest retrieveActualTransportStreams(Object appData,
			SIRetrieveListener listener, short[] someDescriptorTags)
			throws IllegalArgumentException {
		
		SITransaction createtransaction = new SITransaction("retrieveActualTransportStreams", tunerID, appData, listener);

		if (createtransaction != null) {
			createtransaction.setSomeDescriptorTags(someDescriptorTags);
			createtransaction.handleRequest();
		}

		return createtransaction;
	}

	/**
	 * Retrieves the Networks information described by the given descriptors. A
	 * retrieve operation of networks will be performed to get the needed
	 * information. The methods of the {@link SIRetrieveListener} will be
	 * triggered to communicate when the Networks information is found or when a
	 * possible timeout occurs.
	 * 
	 * @param appData
	 *            An application specific data passed to the listener. The
	 *            implementation of the {@link SIRetrieveListener} interface
	 *            specifies how this data is used.
	 * @param listener
	 *            An {@link SIRetrieveListener} that determines which method
	 *            will be triggered when the SI operation is done.
	 * @param networkId
	 *            The unique identifier of requested network.
	 * @param someDescriptorTags
	 *            The filter that can be used as a mask to select some or all
	 *            required descriptors.
	 * @return The request SIRequest object.
	 * @see SIRetrieveListener
	 */
	public SIRequest retrieveNetworks(Object appData, SIRetrieveListener listener, int networkId,
			short[] someDescriptorTags) throws IllegalArgumentException {
		SITransaction createtransaction = new SITransaction("retrieveNetworks", tunerID, appData, listener);

		if (createtransaction != null) {
			// All IDs are placed on the transaction before handleRequest(). The request reads
			// whatever was set at that moment.
			createtransaction.setNetworkID(networkId);
			createtransaction.setSomeDescriptorTags(someDescriptorTags);
			createtransaction.handleRequest();
		}

		return createtransaction;
	}

	/**
	 * Retrieves the Bouquets information described by the given descriptors. A
	 * retrieve operation of bouquets will be performed to get the needed
	 * information. The methods of the {@link SIRetrieveListener} will be
	 * triggered to communicate when the Bouquets information is found or when a
	 * possible timeout occurs.
	 * 
	 * @param appData
	 *            An application specific data passed to the listener. The
	 *            implementation of the {@link SIRetrieveListener} interface
	 *            specifies how this data is used.
	 * @param listener
	 *            An {@link SIRetrieveListener} that determines which method
	 *            will be triggered when the SI operation is done.
	 * @param networkId
	 *            The unique identifier of requested network.
	 * @param bouquetId
	 *            The unique identifier of requested Bouquet.
	 * @param someDescriptorTags
	 *            The filter that can be used as a mask to select some or all
	 *            required descriptors.
	 * @return The request SIRequest object.
	 * @see SIRetrieveListener
	 */
	public SIRequest retrieveBouquets(Object appData, SIRetrieveListener listener, int networkId,
			int bouquetId, short[] someDescriptorTags) throws IllegalArgumentException {

		SITransaction createtransaction = new SITransaction("retrieveBouquets", tunerID, appData, listener);

		if (createtransaction != null) {
			// Neither ID is validated here, unlike the listener registration methods. Both are
			// passed through as given.
			createtransaction.setNetworkID(networkId);
			createtransaction.setBouquetID(bouquetId);
			createtransaction.setSomeDescriptorTags(someDescriptorTags);
			createtransaction.handleRequest();
		}

		return createtransaction;
	}

	/**
	 * Retrieves the ElementaryStream information described by the given
	 * descriptors. A retrieve operation of ElementaryStream will be performed
	 * to get the needed information. The methods of the
	 * {@link SIRetrieveListener} will be triggered to communicate when the
	 * ElementaryStream information is found or when a possible timeout occurs.
	 * 
	 * @param appData
	 *            An application specific data passed to the listener. The
	 *            implementation of the {@link SIRetrieveListener} interface
	 *            specifies how this data is used.
	 * @param listener
	 *            An {@link SIRetrieveListener} that determines which method
	 *            will be triggered when the SI operation is done.
	 * @param locator
	 *            The unique identifier of the network bound service which ES
	 *            belongs to.
	 * @param someDescriptorTags
	 *            The filter that can be used as a mask to select some or all
	 *            required descriptors.
	 * @return The request SIRequest object.
	 * @see SIRetrieveListener
	 */
	public SIRequest retrieveElementaryStreams(Object appData, SIRetrieveListener listener,
			DvbNetworkBoundLocator locator, short[] someDescriptorTags)
			throws IllegalArgumentException {

		// A null locator is rejected before any transaction is created, so no request is issued.
		if (locator == null)
			throw new IllegalArgumentException();

		SITransaction createtransaction = new SITransaction("retrieveElementaryStreams", tunerID, appData, listener);

		if (createtransaction != null) {
			// The four locator IDs fill the same fields a PMT or PF event constraint would use, so
			// one locator describes one service.
			createtransaction.setNetworkID(locator.getNetworkId());
			createtransaction.setOriginalNetworkID(locator.getOriginalNetworkId());
			createtransaction.setTransportStreamID(locator.getTransportStreamId());
			createtransaction.setServiceID(locator.getServiceId());

			createtransaction.setSomeDescriptorTags(someDescriptorTags);
			createtransaction.handleRequest();
		}

		return createtransaction;
	}

	/**
	 * Retrieves the PMTService information described by the given descriptors.
	 * A retrieve operation of PMTService will be performed to get the needed
	 * information. The methods of the {@link SIRetrieveListener} will be
	 * triggered to communicate when the PMTService information is found or when
	 * a possible timeout occurs.
	 * 
	 * @param appData
	 *            An application specific data passed to the listener. The
	 *            implementation of the {@link SIRetrieveListener} interface
	 *            specifies how this data is used.
	 * @param listener
	 *            An {@link SIRetrieveListener} that determines which method
	 *            will be triggered when the SI operation is done.
	 * @param locator
	 *            The unique identifier of the network bound service which
	 *            PMTService belongs to.
	 * @param someDescriptorTags
	 *            The filter that can be used as a mask to select some or all
	 *            required descriptors.
	 * @return The request SIRequest object.
	 * @see SIRetrieveListener
	 */
	public SIRequest retrievePMTService(Object appData, SIRetrieveListener listener,
			DvbNetworkBoundLocator locator, short[] someDescriptorTags) throws IllegalArgumentException {

		SITransaction createtransaction = new SITransaction("retrievePMTService", tunerID, appData, listener);

		if (createtransaction != null) {
			createtransaction.setNetworkID(locator.getNetworkId());
			createtransaction.setOriginalNetworkID(locator.getOriginalNetworkId());
			createtransaction.setTransportStreamID(locator.getTransportStreamId());
			createtransaction.setServiceID(locator.getServiceId());

			createtransaction.setSomeDescriptorTags(someDescriptorTags);
			createtransaction.handleRequest();
		}

		return createtransaction;
	}

	/**
	 * Retrieves the Service information described by the given descriptors. A
	 * retrieve operation of Service will be performed to get the needed
	 * information. The methods of the {@link SIRetrieveListener} will be
	 * triggered to communicate when the Service information is found or when a
	 * possible timeout occurs.
	 * 
	 * @param appData
	 *            An application specific data passed to the listener. The
	 *            implementation of the {@link SIRetrieveListener} interface
	 *            specifies how this data is used.
	 * @param listener
	 *            An {@link SIRetrieveListener} that determines which method
	 *            will be triggered when the SI operation is done.
	 * @param locator
	 *            The unique identifier of the network bound service.
	 * @param someDescriptorTags
	 *            The filter that can be used as a mask to select some or all
	 *            required descriptors.
	 * @return The request SIRequest object.
	 * @see SIRetrieveListener
	 */
	public SIRequest retrieveService(Object appData, SIRetrieveListener listener,
			DvbNetworkBoundLocator locator, short[] someDescriptorTags) throws IllegalArgumentException {

		SITransaction createtransaction = new SITransaction("retrieveService", tunerID, appData, listener);

		if (createtransaction != null) {
			createtransaction.setNetworkID(locator.getNetworkId());
			createtransaction.setOriginalNetworkID(locator.getOriginalNetworkId());
			createtransaction.setTransportStreamID(locator.getTransportStreamId());
			createtransaction.setServiceID(locator.getServiceId());

			createtransaction.setSomeDescriptorTags(someDescriptorTags);
			createtransaction.handleRequest();
		}

		return createtransaction;
	}

	/**
	 * Retrieves the current time from the TDT. A retrieve operation of TDT will
	 * be performed to get the needed information. The methods of the
	 * {@link SIRetrieveListener} will be triggered to communicate when the TDT
	 * information is found or when a possible timeout occurs.
	 * 
	 * @param appData
	 *            An application specific data passed to the listener. The
	 *            implementation of the {@link SIRetrieveListener} interface
	 *            specifies how this data is used.
	 * @param listener
	 *            An {@link SIRetrieveListener} that determines which method
	 *            will be triggered when the SI operation is done.
	 * @return The request SIRequest object.
	 * @see SIRetrieveListener
	 */
	public SIRequest retrieveTimeFromTDT(Object appData, SIRetrieveListener listener)
			throws IllegalArgumentException {

		// TDT and TOT requests carry no IDs and no descriptor filter, only the tuner, appData and
		// the listener.
		SITransaction createtransaction = new SITransaction("retrieveTimeFromTDT", tunerID, appData, listener);

		if (createtransaction != null) {
			createtransaction.handleRequest();
		}

		return createtransaction;
	}

	/**
	 * Retrieves the current time from the TOT. The methods of the
	 * {@link SIRetrieveListener} will be triggered to communicate when the TOT
	 * information is found or when a possible timeout occurs.
	 * 
	 * @param appData
	 *            An application specific data passed to the listener. The
	 *            implementation of the {@link SIRetrieveListener} interface
	 *            specifies how this data is used.
	 * @param listener
	 *            An {@link SIRetrieveListener} that determines which method
	 *            will be triggered when the SI operation is done.
	 * @return The request SIRequest object.
	 * @see SIRetrieveListener
	 */
	public SIRequest retrieveTimeFromTOT(Object appData, SIRetrieveListener listener)
			throws IllegalArgumentException {

		SITransaction createtransaction = new SITransaction("retrieveTimeFromTOT", tunerID, appData, listener);

		if (createtransaction != null) {
			createtransaction.handleRequest();
		}

		return createtransaction;
	}

	/**
	 * Sets the preferred language for retrieving associated SI information.
	 * 
	 * @param iso639code
	 *            The preferred language defined by a 3 character string
	 *            according to ISO639.
	 * @see #getPreferredLanguage()
	 */
	public void setPreferredLanguage(String iso639code) {
		// Stored exactly as given, with no length or format check. A null value is kept as null.
		this.iso639code = iso639code;
	}

	/**
	 * Gets the preferred language for retrieving associated SI information.
	 * 
	 * @return The preferred language defined by a 3 character string according
	 *         to ISO639.
	 * @see #setPreferredLanguage(String)
	 */
	public String getPreferredLanguage() {
		// Returns null until setPreferredLanguage() has been called.
		return iso639code;
	}
 
	/**
	 * 
	 * Call this method to notify a table update.
	 * 
	 * @param monitorID
	 *            the monitorID
	 * @param version
	 *            the table version number
	 * @param networkid
	 *            the network id, -1 if not set
	 * @param onetworkid
	 *            the original network id, -1 if not set
	 * @param bouquetid
	 *            the bouquet id, -1 if not set
	 * @param tsid
	 *            the transport stream id, -1 if not set
	 * @param serviceid
	 *            the service id, -1 if not set
	 */
	public void onTableUpdate(int monitorID, int version, int networkid,
			int onetworkid, int bouquetid, int tsid, int serviceid) {
		// Every registered key whose monitor ID matches gets its own event. If several constraint
		// objects share one monitor ID, each of their listener lists is notified.
		Set<SIConstrains> keys = updateListeners.keySet();

		Iterator<SIConstrains> iter = keys.iterator();

		while (iter.hasNext()) {
			SIConstrains key = iter.next();

			// Native updates are routed only by monitor ID. The ID arguments are copied into the
			// event, not compared against the key.
			if (key.getMonitorID() == monitorID) {

				// postEvent() is called while this key set is being iterated, and on the caller's
				// thread.
				SIUpdateEvent event = new SIUpdateEvent(this);
				
				// set ids
				switch (key.getType()) {
				// Each case sets a table ID and copies the IDs. Any argument equal to -1 leaves
				// that field of the event unset.
				case SIConstrains.TABLE_BAT:
					// 74 is 0x4A, the DVB table_id of the BAT.
					event.setTableID(74);
					if(networkid!=-1) event.setNetworkID(networkid);
					if(onetworkid!=-1) event.setOriginalNetworkID(onetworkid);
					if(bouquetid!=-1) event.setBouquetID(bouquetid);
					if(tsid!=-1) event.setTransportStreamID(tsid);
					if(serviceid!=-1) event.setServiceID(serviceid);
					break;
				case SIConstrains.TABLE_NIT:
					// 64 is 0x40, the table_id of the NIT for the actual network.
					event.setTableID(64);
					if(networkid!=-1) event.setNetworkID(networkid);
					if(onetworkid!=-1) event.setOriginalNetworkID(onetworkid);
					if(bouquetid!=-1) event.setBouquetID(bouquetid);
					if(tsid!=-1) event.setTransportStreamID(tsid);
					if(serviceid!=-1) event.setServiceID(serviceid);
					break;
				case SIConstrains.TABLE_PAT:
					// 0 is 0x00, the table_id of the PAT.
					event.setTableID(0);
					if(networkid!=-1) event.setNetworkID(networkid);
					if(onetworkid!=-1) event.setOriginalNetworkID(onetworkid);
					if(bouquetid!=-1) event.setBouquetID(bouquetid);
					if(tsid!=-1) event.setTransportStreamID(tsid);
					if(serviceid!=-1) event.setServiceID(serviceid);
					break;
				case SIConstrains.TABLE_PMT:
					// 2 is 0x02, the table_id of the PMT.
					event.setTableID(2);
					if(networkid!=-1) event.setNetworkID(networkid);
					if(onetworkid!=-1) event.setOriginalNetworkID(onetworkid);
					if(bouquetid!=-1) event.setBouquetID(bouquetid);
					if(tsid!=-1) event.setTransportStreamID(tsid);
					if(serviceid!=-1) event.setServiceID(serviceid);
					break;
				case SIConstrains.TABLE_SDT:
					// 66 is 0x42, the table_id of the SDT for the actual transport stream.
					event.setTableID(66);
					if(networkid!=-1) event.setNetworkID(networkid);
					if(onetworkid!=-1) event.setOriginalNetworkID(onetworkid);
					if(bouquetid!=-1) event.setBouquetID(bouquetid);
					if(tsid!=-1) event.setTransportStreamID(tsid);
					if(serviceid!=-1) event.setServiceID(serviceid);
					break;
				case SIConstrains.TABLE_PFEVENT:
					System.out.println("@@@@@@@@@@@@@@@@@@@case SIConstrains.TABLE_PFEVENT:");
					// 78 is 0x4E, the table_id of the present/following EIT for the actual
					// transport stream.
					event.setTableID(78);
					if(networkid!=-1) event.setNetworkID(networkid);
					if(onetworkid!=-1) event.setOriginalNetworkID(onetworkid);
					if(bouquetid!=-1) event.setBouquetID(bouquetid);
					if(tsid!=-1) event.setTransportStreamID(tsid);
					if(serviceid!=-1) event.setServiceID(serviceid);
					break;
				case SIConstrains.TABLE_SCHEDULE:
					System.out.println("@@@@@@@@@@@@@@@@@@@case SIConstrains.TABLE_SCHEDULE:");
					// 80 is 0x50, the first table_id of the schedule EIT for the actual transport
					// stream.
					event.setTableID(80);
					if(networkid!=-1) event.setNetworkID(networkid);
					if(onetworkid!=-1) event.setOriginalNetworkID(onetworkid);
					if(bouquetid!=-1) event.setBouquetID(bouquetid);
					if(tsid!=-1) event.setTransportStreamID(tsid);
					if(serviceid!=-1) event.setServiceID(serviceid);
					break;					
				}
				
				// The value is never null here, because addUpdateListener always puts a Vector
				// together with a new key.
				Vector<SIUpdateListener> updaters = updateListeners.get(key);

				for (SIUpdateListener listener : updaters) {
					// addUpdateListener does not reject null, so a null entry can be stored. Such
					// entries are skipped here.
					if (listener != null)
						listener.postEvent(event);
				}
			}
		}
	}

	/**
	 * add SIUpdatelistener.
	 * 
	 * @param constrains the SIConstrains to be added
	 * @param listener the corresponding SIUpdateListener
	 * @return true if successful
	 */
	private boolean addUpdateListener(SIConstrains constrains,
			SIUpdateListener listener) {

		// The vector is created and stored before the duplicate check. A first add therefore
		// always leaves a key in the map.
		Vector<SIUpdateListener> vect = updateListeners.get(constrains);
		if (vect == null) {
			vect = new Vector<SIUpdateListener>();
			updateListeners.put(constrains, vect);
		}

		// A listener that is already present for these constraints is not added again, and no
		// second native monitor is started.
		if (!vect.contains(listener)) {
			// The native monitor starts only for the first listener under a key. Later listeners
			// for the same constraints share it. An empty vector left behind by removals also
			// counts as first, so the monitor is started again.
			if (vect.size() == 0) {

				// The new monitor ID lands on constrains, so it replaces a key left behind by
				// removals: onTableUpdate reads the ID from the key.
				updateListeners.remove(constrains);
				updateListeners.put(constrains, vect);
				proxy.native_startTableMonitor(constrains);
				
				/*================MonitorID save start!=============*/
				SIConstrains constrainselement=null;
				// A separate copy with the same type and IDs is stored in constrainslist. The map
				// key and the list entry are therefore different objects.
				switch(constrains.getType()){
				case SIConstrains.TABLE_BAT:
					constrainselement = SIConstrains.newSIConstrainsBAT(constrains
							.onGetNetworkID(), constrains.onGetBouquetID());
					break;
				case SIConstrains.TABLE_NIT:
					constrainselement = SIConstrains.newSIConstrainsNIT(
							constrains.onGetNetworkID());
					break;
				case SIConstrains.TABLE_PAT:
					constrainselement = SIConstrains.newSIConstrainsPAT();
					break;
				case SIConstrains.TABLE_PMT:
					constrainselement = SIConstrains.newSIConstrainsPMT(
							constrains.onGetNetworkID(),
							constrains.onGetOriginalNetworkID(),	
							constrains.onGetTransportStreamID(),
							constrains.onGetServiceID());
					break;
				case SIConstrains.TABLE_SDT:
					constrainselement = SIConstrains.newSIConstrainsSDT(
							constrains.onGetNetworkID(),
							constrains.onGetOriginalNetworkID(),
							constrains.onGetTransportStreamID());
					break;
				case SIConstrains.TABLE_PFEVENT:
					constrainselement = SIConstrains.newSIConstrainsPFEvent(
							constrains.onGetNetworkID(),
							constrains.onGetOriginalNetworkID(),
							constrains.onGetTransportStreamID(),
							constrains.onGetServiceID());
					break;
				case SIConstrains.TABLE_SCHEDULE:
					constrainselement = SIConstrains.newSIConstrainsSchedule(
							constrains.onGetNetworkID(),
							constrains.onGetOriginalNetworkID(),
							constrains.onGetTransportStreamID(),
							constrains.onGetServiceID());
					break;

				}
				// The monitor ID is read from constrains after the start call. The copy is what
				// removeUpdateListener later uses to recover the ID.
				constrainselement.setMonitorID(constrains.getMonitorID());
				constrainslist.add(constrainselement);
				System.out.println("1> addUpdateListener: monitorID="
						+ constrains.getMonitorID());
			}
			// Vector.add always returns true, so a new registration reports success.
			return vect.add(listener);
		}

		// Reached only for a duplicate registration.
		return false;
	}

	/** The TunerID. */
	private int tunerID;

	/** The proxy. */
	private SIDataProxy proxy;

	/** Constraints of the started table monitors, carrying their monitor IDs. */
	protected static List<SIConstrains> constrainslist = new ArrayList<SIConstrains>();

	
	/**
	 * remove SIUpdatelistener.
	 * 
	 * @param constrains the SIConstrains to be removed
	 * @param listener the corresponding SIUpdateListener
	 * @return true if successful
	 */
	private boolean removeUpdateListener(SIConstrains constrains,SIUpdateListener listener) {

		// The iterator is taken before the lookup loop. The loop changes only constrainslist, not
		// this map.
		Set<SIConstrains> keys = updateListeners.keySet();
		Iterator<SIConstrains> iter = keys.iterator();

		// look up the saved monitor ID for these constraints
		System.out.println("removeUpdateListener:locating MonitorID");
		// The constraints passed in were built fresh and carry no saved monitor ID. The ID is
		// looked up in constrainslist by type and IDs.
		int constrainscount = 0;
		boolean islocated=false;
		// A linear scan where the first matching entry wins. The list is shared by every database,
		// and matching does not compare tuners.
		while(constrainscount < constrainslist.size()){
			System.out.println("constrainslist:MonitorID"+constrainslist.get(constrainscount).getMonitorID()+
					"constrainslist:Type"+constrainslist.get(constrainscount).getType());
			// Each case compares only the fields that type carries. For example, SDT ignores the
			// service ID and PAT compares the type alone.
			switch(constrains.getType()){
			case SIConstrains.TABLE_BAT:
				if (constrains.getType()==constrainslist.get(constrainscount).getType()&&
						constrains.onGetNetworkID()==constrainslist.get(constrainscount).onGetNetworkID() &&
						constrains.onGetBouquetID()==constrainslist.get(constrainscount).onGetBouquetID()) {
					System.out.println("constrainscount:["+ constrainscount +"]"+"MonitorID located!"+constrainslist.get(constrainscount).getMonitorID());
					islocated = true;
				}
				break;
			case SIConstrains.TABLE_NIT:
				if (constrains.getType()==constrainslist.get(constrainscount).getType()&&
						constrains.onGetNetworkID()==constrainslist.get(constrainscount).onGetNetworkID()) {
					System.out.println("constrainscount:["+ constrainscount +"]"+"MonitorID located!"+constrainslist.get(constrainscount).getMonitorID());
					islocated = true;
				}
				break;
			case SIConstrains.TABLE_PAT:
				if (constrains.getType()==constrainslist.get(constrainscount).getType()) {
					System.out.println("constrainscount:["+ constrainscount +"]"+"MonitorID located!"+constrainslist.get(constrainscount).getMonitorID());
					islocated = true;
				}
				break;
			case SIConstrains.TABLE_PMT:
			case SIConstrains.TABLE_PFEVENT:
			case SIConstrains.TABLE_SCHEDULE:
				if (constrains.getType()==constrainslist.get(constrainscount).getType()&&
						constrains.onGetNetworkID()==constrainslist.get(constrainscount).onGetNetworkID() && 
						constrains.onGetOriginalNetworkID()==constrainslist.get(constrainscount).onGetOriginalNetworkID() &&
						constrains.onGetTransportStreamID()==constrainslist.get(constrainscount).onGetTransportStreamID() &&
						constrains.onGetServiceID()==constrainslist.get(constrainscount).onGetServiceID()) {
					System.out.println("constrainscount:["+ constrainscount +"]"+"MonitorID located!"+constrainslist.get(constrainscount).getMonitorID());
					islocated = true;
				}
				break;
			case SIConstrains.TABLE_SDT:
				if (constrains.getType()==constrainslist.get(constrainscount).getType()&&
						constrains.onGetNetworkID()==constrainslist.get(constrainscount).onGetNetworkID() && 
						constrains.onGetOriginalNetworkID()==constrainslist.get(constrainscount).onGetOriginalNetworkID() &&
						constrains.onGetTransportStreamID()==constrainslist.get(constrainscount).onGetTransportStreamID()) {
					System.out.println("constrainscount:["+ constrainscount +"]"+"MonitorID located!"+constrainslist.get(constrainscount).getMonitorID());
					islocated = true;
				}
				break;
			}
			// On a match, the saved monitor ID is copied into the fresh constraints and the entry
			// is dropped, so each saved entry is used once.
			if(islocated==true){
				System.out.println("MonitorID setMonitorID!"+constrainslist.get(constrainscount).getMonitorID());
				constrains.setMonitorID(constrainslist.get(constrainscount).getMonitorID());				
				constrainslist.remove(constrainslist.get(constrainscount));
				islocated = false;
				break;
			}
			constrainscount++;
		}

		// If no entry matched, the monitor ID is whatever the factory method gave the fresh
		// constraints.
		System.out.println("removeUpdateListener:constrains ID =" + constrains.getMonitorID());
		while (iter.hasNext()) {
			SIConstrains key = iter.next();

			// Only the first equal key is examined. The method returns from inside the loop either
			// way.
			if (constrains.equals(key)) {

				int monitorID = key.getMonitorID();
				Vector<SIUpdateListener> vect = updateListeners.get(key);

				if (vect != null && vect.contains(listener)) {
					// For schedule constraints every occurrence of the listener is removed. Other
					// types remove a single occurrence.
					if(constrains.getType() == SIConstrains.TABLE_SCHEDULE){
						while(vect.contains(listener)){				
							vect.remove(listener);
						}
					}else{
						vect.remove(listener);
					}
					// The native monitor stops only when no listener is left for these constraints.
					// The key stays in the map, so a later add sees size 0 and starts it again.
					if (vect.isEmpty())
						proxy.native_stopTableMonitor(monitorID);
					// Returns true once the listener has been removed, whether or not the monitor
					// stopped.
					return true;
				} else
					return false;
			}
		}
		return false;
	}

	/**
	 * 
	 * Check whether the monitorID is still in use.
	 * 
	 * @param monitorID the monitor ID to look for
	 * @return true or false
	 */
	private boolean isMonitorUsed(int monitorID) {
		// Any key carrying this monitor ID counts as a use, even if its listener vector is empty.
		Set<SIConstrains> keys = updateListeners.keySet();
		Iterator<SIConstrains> iter = keys.iterator();

		while (iter.hasNext()) {
			SIConstrains key = iter.next();

			if (key.getMonitorID() == monitorID) {

				return true;
			}
		}

		return false;
	}
}
