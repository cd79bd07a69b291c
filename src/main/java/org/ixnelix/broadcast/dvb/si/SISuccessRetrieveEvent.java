/*
 * Success outcome of an SI retrieval, holding the list of objects it found.
 */
package org.ixnelix.broadcast.dvb.si;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A retrieval that found its SI objects.
 */
public class SISuccessRetrieveEvent extends SIRetrieveEvent {

	private List<?> results;

	public SISuccessRetrieveEvent(Object appData, SIRequest request, List<?> results) {
		super(appData, request);
		this.results = results;
	}

	/**
	 * The objects found, in the order given.
	 */
	public Enumeration<?> getResult() {
		// Each call builds a new Enumeration over the stored list, so the results can be walked
		// more than once; a null list fails here, because Collections.enumeration needs a
		// collection to iterate.
		return Collections.enumeration(results);
	}
}
