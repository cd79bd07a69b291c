package org.ixnelix.broadband;

import java.util.EventObject;

/**
 * Base class for NetInterface events.
 */
public class ConnectionEvent extends EventObject {

	private Object object = null;

	/**
	 * Construct a ConnectionEvent. This constructor is not public for
	 * preventing other classes from constructing valid ConnectionEvent.
	 * 
	 * @param source
	 *            The object on which the Event initially occurred.
	 */
	protected ConnectionEvent(Object source) {
		// EventObject rejects a null source, so every connection event needs one.
		super(source);
		object = source;
	}

	/**
	 * Returns the copy kept by this class, not EventObject's transient field.
	 */
	@Override
	public Object getSource() {
		return object;
	}
}
