/*
 * Holds what a player plays together with the native handle for it. getResource asks MediaManager
 * for a handle and records whether the answer is usable, and setLocator(null) gives a held handle
 * back.
 */
package org.ixnelix.media;

import org.davic.net.Locator;

/**
 * What a player plays, named by a locator, and the native player handle it holds once
 * getResource has obtained one (resourceId above 0, resourceAvailable true).
 */
public class DataSource {
	private Locator locator;
	boolean resourceAvailable = false;
	/**
	 * This keeps its last value even after deallocation, so only resourceAvailable tells whether
	 * the handle is still held.
	 */
	int resourceId = 0;

	public DataSource(Locator locator) {
		this.locator = locator;
	}

	public Locator getLocator() {
		return locator;
	}

	/**
	 * Clearing the locator gives the handle this source holds back to the box.
	 */
	public void setLocator(Locator locator) {
		if (locator == null && resourceAvailable) {
			MediaManager.deallocate(resourceId);
			resourceAvailable = false;
		}
		this.locator = locator;
	}

	/**
	 * With reuseResource the handle already held is pointed at this locator; otherwise the box is
	 * asked for a new handle. The box answers 0 for a locator it does not carry.
	 */
	void getResource(boolean reuseResource) {
		// A null locator or a null external form sends null to the box rather than failing here.
		byte[] url = locator == null || locator.toExternalForm() == null ? null : locator.toExternalForm().getBytes();
		resourceId = reuseResource ? MediaManager.setPlayerUrl(resourceId, url) : MediaManager.preparePlayer(url);
		// Any answer of zero or below counts as no handle.
		resourceAvailable = resourceId > 0;
	}
}
