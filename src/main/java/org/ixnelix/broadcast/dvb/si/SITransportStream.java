package org.ixnelix.broadcast.dvb.si;

/**
 * API for monitoring and retrieving information about DVB transport streams.
 * The SITransportStream class represents a single transport stream used in the
 * transmission of service information.
 * 
 * The function retrieveServices() fetches the current list of services carried
 * in the selected transport streams.
 * 
 * Information about individual transport streams as well as any transport
 * stream currently being available can be retrieved by using methods shared by
 * the SICommonInformation.
 * 
 * @see SICommonInformation
 */
public interface SITransportStream extends SICommonInformation {
	/**
	 * Returns the network ID which uniquely identifies the DVB network of the
	 * requested service information.The network ID is the unique network ID
	 * defined in the DVB system.
	 * 
	 * @return The network ID of the running TransportStream.
	 * @see #getOriginalNetworkID()
	 * @see #getTransportStreamID()
	 */
	public int getNetworkID();

	/**
	 * Returns the original network ID which uniquely identifies the DVB network
	 * of the requested service information. The original network ID is the
	 * original unique network ID defined in the DVB system.
	 * 
	 * @return The original network ID of the running TransportStream.
	 * @see #getNetworkID()
	 * @see #getTransportStreamID()
	 */
	public int getOriginalNetworkID();

	/**
	 * Returns the transport stream ID which uniquely identifies the DVB
	 * transport stream which is the base for the DVB service the reference
	 * points to. The transport stream ID is the unique transport stream ID
	 * defined in the DVB system.
	 * 
	 * @return The TS ID of the TransportStream.
	 * @see #getNetworkID()
	 * @see #getOriginalNetworkID()
	 */
	public int getTransportStreamID();

	/**
	 * Returns a {@link SINetwork} object associated with this
	 * SITransportStream object.
	 * 
	 * @return An SINetwork object.
	 */
	public SINetwork getNetwork();

	/**
	 * Retrieves the information about the Services that are available on this
	 * TransportStream. A retrieve operation "retrieveServices" will be
	 * performed to get the needed information. The methods of the
	 * {@link SIRetrieveListener} will be triggered to communicate when the data
	 * is found or when a possible timeout occurs.
	 * 
	 * @param appData
	 *            An application specific data passed to the listener.
	 *            The implementation of the {@link SIRetrieveListener} interface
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
	public SIRequest retrieveServices(Object appData,
			SIRetrieveListener listener, short[] someDescriptorTags)
			throws IllegalArgumentException;
}
