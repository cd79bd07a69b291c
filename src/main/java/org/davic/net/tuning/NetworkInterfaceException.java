package org.davic.net.tuning;

/**
 The NetworkInterfaceException is the superclass for all exceptions that may be thrown as a result of a Network Interface related method call
 */
public class NetworkInterfaceException extends Exception {

	/** NetworkInterfaceException
	 * Constructs a NetworkInterfaceException with no detail
	 * message.
	 */
	public NetworkInterfaceException() {
		// Base of every exception here, so one catch handles reservation and tuning failures
		// alike.
		super();
	}
	
	/**NetworkInterfaceException
	 * Constructs a NetworkInterfaceException with detail message
	 * @param reason a description of the exception
	 */
	public NetworkInterfaceException(String reason)	{
		super(reason);
	}
	
}
