/*
 * Callback contract through which a network interface reports each change of its connection.
 */
package org.ixnelix.broadband;

/**
 * Receives the connection events of a network interface.
 */
public interface NetInterfaceListener {
	void connectionChanged(ConnectionEvent e);
}
