/*
 * Callback for the state changes of the players it is added to.
 */
package org.ixnelix.media;

/**
 * Receives the events of the players it is added to.
 */
public interface PlayerListener {
	void OnPlayerEvent(PlayerEvent event);
}
