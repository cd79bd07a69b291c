package org.davic.net.tuning;

/**
 The NotOwnerException is thrown when the method isn't authorized because the object whose method you're calling doesn't have reservation rights. 
 */
public class NotOwnerException extends NetworkInterfaceException {

	  /** Constructs a NotOwnerException with no detail message. */
	  public NotOwnerException() {
	    // Thrown by release when nothing is reserved and by tune when no reservation is held.
	    super();
	  }
	  
	  /** Constructs a NotOwnerException with a detail message.
	    * @param reason a description of the exception.
	    */
	  public NotOwnerException(String reason) {
	    super(reason);
	  }
	  
} // NotOwnerException
