package org.ixnelix.broadband;

/**
 * Indicates that a connection used by the related network interface (object
 * source) has been dropped.
 */
public class ConnectionDroppedEvent extends ConnectionEvent {

	/**
	 * Construct a ConnectionDroppedEvent. This constructor is not public
	 * for preventing other classes from constructing valid
	 * ConnectionDroppedEvent.
	 * 
	 * @param source
	 *            The object on which the Event initially occurred.
	 */
	protected ConnectionDroppedEvent(Object source) {
		// NetInterfaceImp fires this on link loss while marked connected, then clears the
		// connected flag.
		super(source);
	}

}
