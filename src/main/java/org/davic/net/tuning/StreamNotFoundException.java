package org.davic.net.tuning;

/**
 The StreamNotFoundException is thrown when tuning to a Locator fails because the caller does not have authorisation to access the requested transport stream, the network interface is unable to tune to the requested transport stream, or for any other reason.
 */
public class StreamNotFoundException extends NetworkInterfaceException {

	  /** Constructs a StreamNotFoundException with no detail message. */
	  public StreamNotFoundException() {
	    // Thrown when the stream table has no stream for a locator, or when the reserved interface
	    // cannot reach the stream.
	    super();
	  }
	  
	  /** Constructs a StreamNotFoundException with a detail message.
	    * @param reason a description of the exception.
	    */
	  public StreamNotFoundException(String reason) {
	    super(reason);
	  }
	  
} // StreamNotFoundException
