package org.davic.net.tuning;

import impl.davic.net.tuning.TuningUtils;

import org.davic.mpeg.TransportStream;
import org.davic.mpeg.dvb.DvbTransportStream;
import org.davic.net.Locator;
import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

/**
 The NetworkInterfaceController provides control of a NetworkInterface for an application or system resource and allows that resource to initiate tuning of the NetworkInterface.
 */
public class NetworkInterfaceController implements ResourceProxy {
  
  /**
   * Holds at most one reserved NetworkInterface. tunerId and requestData are taken from the
   * reservation and cleared with it.
   */
  protected ResourceClient  resourceClient;
  protected NetworkInterface  networkInterface;
  protected int tunerId;
  protected Object  requestData;
  
  /**
   * Constructs a NetworkInterfaceController for the specified ResourceClient.
   * @param rc The resource requesting and controlling this NetworkInterfaceController.
   */
  public NetworkInterfaceController(ResourceClient rc){
		resourceClient = rc;
		networkInterface = null;
		tunerId		= -1;
		requestData = null;
  }

  /**
   * Returns the ResourceClient to which this NetworkInterfaceController was issued.
   * @return the ResourceClient to which this NetworkInterfaceController was issued
   */
  public ResourceClient getClient(){ 
  	return resourceClient;
  }

  /**
   * Returns the NetworkInterface currently reserved by the Client. If no NetworkInterface is currently reserved by the Client, this method shall return null.
   * @return the NetworkInterface currently reserved by the Client or null if no NetworkInterface is currently reserved by the Client. 
   */
  public NetworkInterface getNetworkInterface(){
  	return networkInterface;
  }

  /**
   * Releases the temporary control of the NetworkInterface by the Client, notifies the Client and fires a NetworkInterfaceReleasedEvent.
   * @throws NotOwnerException When the Client does not have reservation rights over the NetworkInterface.
   */
  synchronized public void release() 
    throws NetworkInterfaceException {
    
    // With nothing reserved, this controller has no rights to release.
    if(networkInterface == null)
    {
    	throw new NotOwnerException();
    }
    
    if(resourceClient != null) {
    	// The client is asked to release before the reservation is cleared and notified only
    	// afterwards, so by then getNetworkInterface returns null.
    	resourceClient.release(this);
    }
    
    synchronized(networkInterface) {
    	networkInterface.isReserved = false;
    }
    
    NetworkInterfaceManager manager = NetworkInterfaceManager.getInstance();
    // The event is built before the field is cleared, so it still names the released interface.
    manager.fireEvent(new NetworkInterfaceReleasedEvent(networkInterface));
    
    networkInterface = null;
		tunerId = -1;
		requestData = null;
    
    if(resourceClient != null) {
    	resourceClient.notifyRelease(this);
    }
  }

  /**
   * Reserves temporary control of a specific NetworkInterface by the Client and allows the Client to tune the specific NetworkInterface to any Locator. A NetworkInterface previously reserved by this controller is released first.
   * @param nwif The NetworkInterface to reserve
   * @param requestData An extra data argument stored with the reservation
   * @throws NoFreeInterfaceException When the NetworkInterface is already reserved by another process
   */
  synchronized public void reserve(NetworkInterface nwif, Object requestData)
    throws NetworkInterfaceException {
    
    if(nwif == null)
    {
			// A null interface is ignored without error.
			return;
		}
    
    // Asking again for the interface already held does nothing and fires no event.
    if(networkInterface != null && networkInterface.equals(nwif)) {
    	return;
    }
    
  	// This check runs before the current interface is released, so a failure leaves the existing
  	// reservation in place. Check and set hold the interface's lock, which other controllers
  	// share, so only one of them gets it.
  	synchronized(nwif) {
  		if(nwif.isReserved() )
  		{
  			throw new NoFreeInterfaceException();
  		}
  	
  		if(networkInterface != null)
  		{
  			// Switching interfaces fires a released event for the old one before the reserved
  			// event for the new one.
  			release();
  		}
    
  		nwif.isReserved = true;
  	}
    networkInterface = nwif;
    tunerId = nwif.nTunerId;
    this.requestData = requestData;
    
    NetworkInterfaceManager manager = NetworkInterfaceManager.getInstance();
    manager.fireEvent(new NetworkInterfaceReservedEvent(nwif));
  }

  /**
   * Reserves temporary control of a NetworkInterface by the Client that is suitable for tuning a Locator by the Client.
   * This method obtains a list of TransportStreams that refer to the Locator and reserves the first free NetworkInterface that can map one of them.
   * @param dest The locator to which the NetworkInterface should be suitable for tuning
   * @param requestData An extra data argument stored with the reservation
   * @throws NoFreeInterfaceException If no free NetworkInterface suitable for tuning the Locator is found
   * @throws StreamNotFoundException If no TransportStream refers to the Locator
   * @throws IncorrectLocatorException When the locator is null
   */
  synchronized public void reserveFor(Locator dest, Object requestData)
    throws NetworkInterfaceException {
    
    if(dest == null){
			throw new IncorrectLocatorException();
		}
		
		TransportStream[] streams = StreamTable.getTransportStreams(dest);
		
		if(streams == null || streams.length == 0){
			//If the StreamTable do not have any managed streams
			throw new StreamNotFoundException();
		}
		
		NetworkInterfaceManager manager = NetworkInterfaceManager.getInstance();

		NetworkInterface backup = networkInterface;
		boolean reserved = false;
		// backup restores the field if nothing gets reserved, and is set again before reserve() so
		// that the previous interface is released.
		networkInterface = null;
		TransportStream theStream = null;
		NetworkInterface nwif = null;
		int idx;
		// Streams are tried in table order, and the first one that maps to a free interface wins.
		for(idx = 0; idx < streams.length; idx++){
			theStream = streams[idx];
			nwif = manager.getNetworkInterface(theStream);
			if(nwif != null && !nwif.isReserved) {
				networkInterface = backup;
				reserve(nwif, requestData);
				if(networkInterface != null) {
					reserved = true;
					break;
				}
			}
		}
		
		
		if(!reserved)
		{
			networkInterface = backup;
			throw new NoFreeInterfaceException();
		}
  }

  /**
   * Tunes the user specified locator. This method obtains a list of TransportStreams that refer to the Locator and tunes to the first one.
   * @param dest The Locator to which the NetworkInterface should be tuned
   * @throws NotOwnerException If the NetworkInterfaceController is not currently reserving a NetworkInterface
   * @throws StreamNotFoundException If no TransportStream refers to the Locator or it is not accessible from the reserved NetworkInterface
   * @throws IncorrectLocatorException When the locator is null.
   */
  synchronized public void tune(Locator dest)
    throws NetworkInterfaceException {
  	
    if(dest == null){
			throw new IncorrectLocatorException();
		}
		
		TransportStream[] streams = StreamTable.getTransportStreams(dest);
    
    if(streams == null || streams.length == 0)
    	throw new StreamNotFoundException();
    
    // Only the first matching stream is used. If this interface cannot reach it,
    // StreamNotFoundException follows without trying the others.
    tune(streams[0]);
  }  
  
  /**
   * Tunes to the user specified transport stream. This method is an extension to the DAVIC specification to make it possible to tune to a specific TransportStream.
   * @param ts The TransportStream to which the Network Interface should be tuned.
   * @throws NotOwnerException You don't have a NetworkInterface currently reserved.
   * @throws StreamNotFoundException The NetworkInterface controller doesn't have access to this TransportStream.
   */
  synchronized public void tune(TransportStream ts) throws NetworkInterfaceException {
  	
  	// A null stream returns silently.
  	if(ts == null)
  		return;
  	
  	//Check if the NetworkInterfaceController is currently reserving a NetworkInterface
  	if(networkInterface == null || !networkInterface.isReserved)
  		throw new NotOwnerException();
  	
		// During tuning this list is empty, so a second tune while one is in progress fails with
		// StreamNotFoundException.
		TransportStream[] streams = networkInterface.listAccessibleTransportStreams();
		
		if(streams == null){
			//If the NetworkInterface do not have any accessible streams
			throw new StreamNotFoundException();
		}
		
		boolean associated = false;
		int idx;
		for(idx = 0; idx < streams.length; idx++)
			if( streams[idx].equals(ts)){
				associated = true;
				break;
			}
		
		if(!associated)
			throw new StreamNotFoundException();
		
		// Only DvbTransportStream is supported; other TransportStream types fail this cast.
		DvbTransportStream dvbTs = (DvbTransportStream)ts; 
		// The interface keeps the requested stream, which stays current if the tuner locks.
		networkInterface.currentTransportStream = dvbTs;
		// Tunes with the tuner id saved at reservation, using only the network and transport
		// stream ids.
		TuningUtils.tune(tunerId, dvbTs.getOriginalNetworkId(), dvbTs.getTransportStreamId());
  }
}
