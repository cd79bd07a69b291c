/*
 * Checked exception for an invalid time period, so callers must catch or declare it, unlike
 * IllegalArgumentException.
 */
package org.ixnelix.broadcast.dvb.si;

/**
 * A time period is missing a bound or ends before it starts.
 */
public class InvalidPeriodException extends Exception {

	public InvalidPeriodException() {
		super();
	}

	public InvalidPeriodException(String message) {
		super(message);
	}
}
