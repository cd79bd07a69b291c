package org.ixnelix.broadband;

/**
 * Indicates that a connection used by the related network interface (object
 * source) has been terminated.
 */
public class ConnectionTerminatedEvent extends ConnectionEvent {
	/**
	 * Construct a ConnectionTerminatedEvent. This constructor is not public
	 * for preventing other classes from constructing valid
	 * ConnectionTerminatedEvent.
	 * 
	 * @param source
	 *            The object on which the Event initially occurred.
	 */
	protected ConnectionTerminatedEvent(Object source) {
		// NetInterfaceImp fires this on link loss when already marked disconnected, such as after
		// disconnect() cleared the flag.
		super(source);
	}
}
