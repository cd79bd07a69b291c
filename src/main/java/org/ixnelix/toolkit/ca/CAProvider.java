/*
 * Minimal view of a CA provider: its numeric ID and display name.
 */
package org.ixnelix.toolkit.ca;

public interface CAProvider {
	int getId();
	String getName();
}
