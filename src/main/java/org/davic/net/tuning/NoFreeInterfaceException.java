package org.davic.net.tuning;

/**
 The NoFreeInterfaceException is thrown when the request for a Network Interface could not be satisfied because the Network Interface was currently being used or reserved by another process or by the application.
 */
public class NoFreeInterfaceException extends NetworkInterfaceException {

	  /** Constructs a NoFreeInterfaceException with no detail message. */
	  public NoFreeInterfaceException() {
	    // Thrown by reserve when the target is already reserved, and by reserveFor when no stream
	    // maps to a free interface.
	    super();
	  }
	  
	  /** Constructs a NoFreeInterfaceException with a detail message.
	    * @param reason a description of the exception.
	    */
	  public NoFreeInterfaceException(String reason) {
	    super(reason);
	  }
	  
} // NoFreeInterfaceException
