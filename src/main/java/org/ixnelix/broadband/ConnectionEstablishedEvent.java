package org.ixnelix.broadband;

/**
 * Indicates that a connection used by the related network interface (object
 * source) has been established.
 */
public class ConnectionEstablishedEvent extends ConnectionEvent {

	/**
	 * Construct a ConnectionEstablishedEvent. This constructor is not public
	 * for preventing other classes from constructing valid
	 * ConnectionEstablishedEvent.
	 * 
	 * @param source
	 *            The object on which the Event initially occurred.
	 */
	protected ConnectionEstablishedEvent(Object source) {
		// NetInterfaceImp fires this only when link-up arrives while marked disconnected, so
		// repeated link-up notices fire once.
		super(source);
	}

}
