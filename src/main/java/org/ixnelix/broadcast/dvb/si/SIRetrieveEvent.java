/*
 * Base outcome of an SI retrieval; EventObject keeps the request as the event source, and appData
 * is stored alongside it.
 */
package org.ixnelix.broadcast.dvb.si;

import java.util.EventObject;

/**
 * The outcome of an SI retrieval. Its source is the request.
 */
public class SIRetrieveEvent extends EventObject {

	private Object appData;

	public SIRetrieveEvent(Object appData, SIRequest request) {
		super(request);
		this.appData = appData;
	}
}
