package org.davic.net.tuning;

/**
 The NotTunedException is thrown if the NetworkInterface is not tuned (e.g., during zapping).
 */
public class NotTunedException extends NetworkInterfaceException
{
	/** Constructs a NotTunedException with no detail message. */
	public NotTunedException()
	{
		// Extends NetworkInterfaceException, so handlers for that type also catch it.
		super();
	}
	  
	/** Constructs a NotTunedException with a detail message.  
	 * @param reason a description of the exception.
	 */
	public NotTunedException(String reason)
	{
		super(reason);
	}
  
}
