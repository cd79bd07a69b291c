/*
 * Checked exception with an optional reason that becomes its message.
 */
package org.davic.net;

/**
 * This exception is raised when a Locator is not valid.
 */
public class InvalidLocatorException extends Exception {

	public InvalidLocatorException() {
		super();
	}

	public InvalidLocatorException(String reason) {
		super(reason);
	}
}
