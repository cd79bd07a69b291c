package org.davic.net.tuning;

import org.davic.resources.ResourceStatusEvent;

/**
 The NetworkInterfaceReservedEvent is sent when a network interface is successfully reserved. 
 */
public class NetworkInterfaceReservedEvent extends ResourceStatusEvent {

	 /** Construct a NetworkInterfaceReservedEvent object
	   * @param nwif The NetworkInterface that posts this event
	   */
	public NetworkInterfaceReservedEvent(NetworkInterface nwif) {
		super(nwif);
	}
	
    /** 
     * Return the Network Interface object of this event.
     * @return NetworkInterface
     */
	public Object getSource() {
		// Returns the reserved NetworkInterface exactly as passed to the constructor; callers must
		// cast it back to use it.
		return super.getSource();
	}
  
} // NetworkInterfaceReservedEvent
