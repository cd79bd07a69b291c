package org.davic.net.tuning;

/**
 The IncorrectLocatorException should be thrown when association between a Locator and a TransportStream cannot be done.
 */
public class IncorrectLocatorException extends NetworkInterfaceException
 {
 
  /** Constructs an IncorrectLocatorException with no detail message. */
  public IncorrectLocatorException() {
    // Thrown by reserveFor and tune(Locator) only when the locator is null.
    super();
  }
  
  /** Constructs an IncorrectLocatorException with a detail message.
    * @param reason a description of the exception.
    */
  public IncorrectLocatorException(String reason) {
    super(reason);
  }

} // IncorrectLocatorException
