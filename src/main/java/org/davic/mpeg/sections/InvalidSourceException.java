/*
 * Thrown by SectionFilterGroup.attach when no NetworkInterface is found for the requested
 * TransportStream.
 */
package org.davic.mpeg.sections;

public class InvalidSourceException extends SectionFilterException {

	public InvalidSourceException() {
		
	}
	
	public InvalidSourceException(String s) {
		super(s);
	}
}
