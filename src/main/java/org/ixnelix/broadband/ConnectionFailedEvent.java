package org.ixnelix.broadband;

/**
 * Indicates that a connection used by the related network interface (object
 * source) has failed to be established.
 */
public class ConnectionFailedEvent extends ConnectionEvent {

	/**
	 * Construct a ConnectionFailedEvent. This constructor is not public
	 * for preventing other classes from constructing valid
	 * ConnectionFailedEvent.
	 * 
	 * @param source
	 *            The object on which the Event initially occurred.
	 */
	protected ConnectionFailedEvent(Object source) {
		// NetInterfaceImp.connect fires this when the interface still reports disconnected after a
		// two-second wait.
		super(source);
	}

}
