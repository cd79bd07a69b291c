package org.davic.net.tuning;

import impl.davic.net.tuning.TuningUtils;

import java.util.Vector;

import org.davic.mpeg.TransportStream;
import org.davic.mpeg.dvb.DvbTransportStream;
import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;
import org.davic.net.dvb.DvbLocator;
import org.davic.net.dvb.DvbNetworkBoundLocator;

/**
 The NetworkInterface class represents a physical connection with an access network. All TransportStreams accessible through a NetworkInterface shall carry content coded according to the same transmission standard and conforming to the same delivery system standard.
 */
public class NetworkInterface {
	
  /**
   * isReserved is written directly by NetworkInterfaceController when it reserves and releases.
   */
  protected boolean isReserved;
  protected Vector<NetworkInterfaceListener> vecNetworkInterfaceListeners;
  protected boolean isTuning;
  protected DvbTransportStream currentTransportStream;
  protected DvbTransportStream[] accessibleTransportStreams;

  /**
   * -1 means no tuner is assigned; see isLocal.
   */
  protected int nTunerId;

  protected NetworkInterface(int tunerId)
  {
  	nTunerId = -1;
  	isReserved = false;
  	isTuning = false;
  	
  	nTunerId = tunerId;

  	vecNetworkInterfaceListeners = new Vector<NetworkInterfaceListener>();
  	
  	currentTransportStream = null;
  	accessibleTransportStreams = null;
  }
  
  /**
   * Adds a NetworkInterfaceListener to the current set of listeners managing NetworkInterfaceEvents.
   * @param listener The listener to register.
   */
  public void addNetworkInterfaceListener(NetworkInterfaceListener listener){
  	if(listener != null)
  	{
  		// Null and duplicate listeners, compared by equals, are ignored, so a listener is
  		// registered at most once.
  		if( !vecNetworkInterfaceListeners.contains(listener) )
  		{
  			vecNetworkInterfaceListeners.add(listener);
  		}
  	}
  }
  
  /**
   * Removes a NetworkInterfaceListener from the current set of listeners managing NetworkInterfaceEvents.
   * @param listener The listener to remove
   */
  public void removeNetworkInterfaceListener(NetworkInterfaceListener listener){
  	if(listener != null)
  	{
  		vecNetworkInterfaceListeners.remove(listener);
  	}
  }
  
  /**
   * Returns the current TransportStream. If the NetworkInterface is currently engaged in the process of changing from one TransportStream to another, this method returns null.
   * @return The TransportStream to which tuning has taken place or null if the NetworkInterface is currently engaged in the process of changing from the current TransportStream to another.
   */
  public TransportStream getCurrentTransportStream(){
  	// The stored stream is hidden while tuning is in progress.
  	if(isTuning)
  		return null;
  	return currentTransportStream;
  }
  
  /**
   * Returns the delivery system type of the NetworkInterface.
   * @return The delivery system type of the NetworkInterface
   */
  public int getDeliverySystemType(){
  	// The delivery system type is looked up per tuner id.
  	return TuningUtils.getDeliverySystemType(nTunerId);
  }
  
  /**
   * Returns the Locator for the current TransportStream. If the NetworkInterface is currently engaged in the process of changing from the current TransportStream to another, this method shall return null.
   * @return The Locator for the current TransportStream or null if the NetworkInterface is currently engaged in the process of changing from one TransportStream to another.
   */
  public Locator getLocator(){
  	
  	if( isTuning || currentTransportStream == null ){
  		return null;
  	}
  	
  	DvbLocator currentLocator = null;
  	try {
				// The locator carries only the network and transport stream ids, bound to the
				// stream's network id. If construction fails, the trace is printed and null is
				// returned.
				currentLocator = new DvbNetworkBoundLocator(new DvbLocator(currentTransportStream.getOriginalNetworkId(), currentTransportStream.getTransportStreamId()), currentTransportStream.getNetworkId());
			} catch (InvalidLocatorException e) {
				e.printStackTrace();
			}
  	
  	return currentLocator;
  }
  
  /**
   * Returns true if the NetworkInterface is directly attached to the receiver, i.e. it has a tuner assigned.
   * @return true if the NetworkInterface is directly attached; otherwise false
   */
  public boolean isLocal(){
  	if(nTunerId != -1)
  		return true;
  	return false;
  }
  
  /**
   * Returns true if the NetworkInterface is currently reserved, false otherwise.
   * @return true if the NetworkInterface is currently reserved, false otherwise
   */
  synchronized public boolean isReserved(){
  	return isReserved;
  }
  
  /**
   * List the available TransportStreams on the NetworkInterface that are accessible via a layer 2 connection. While tuning is in progress an empty array is returned.
   * @return the available TransportStreams on the NetworkInterface that are accessible via a layer 2 connection.
   */
  public TransportStream[] listAccessibleTransportStreams(){
  	if(isTuning) {
  		// Tuning yields a fresh empty array. Otherwise the stored array is returned, which is null
  		// until set.
  		return new TransportStream[0];
  	}
  	
  	return accessibleTransportStreams;
  }
}
