package org.davic.net.tuning;

import org.davic.resources.ResourceStatusEvent;

/**
 The NetworkInterfaceReleasedEvent is sent when a network interface has been released.
 */
public class NetworkInterfaceReleasedEvent extends ResourceStatusEvent {

	public NetworkInterfaceReleasedEvent(NetworkInterface nwif) {
		super(nwif);
	}
	
	 /** 
	  * Return the Network Interface object of this event.
	  * @return NetworkInterface
	  */
	public Object getSource() {
		// Returns the released NetworkInterface as passed to the constructor; callers cast it
		// back.
		return super.getSource();
	}
  
} // NetworkInterfaceReleasedEvent
