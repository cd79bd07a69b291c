/*
 * Read-only pairing details: paired count, set-top box ID and pairing status.
 */
package org.ixnelix.toolkit.ca;

public interface CAPaird {
	int getpairdnum();
	String getstbid();
	int getpairstatus();
}
