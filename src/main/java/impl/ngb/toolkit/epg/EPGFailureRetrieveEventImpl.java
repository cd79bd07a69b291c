/*
 * Concrete EPGFailureRetrieveEvent holding the application's data, the failed request and its
 * failure type.
 */
package impl.ngb.toolkit.epg;

import org.ixnelix.toolkit.epg.EPGFailureRetrieveEvent;
import org.ixnelix.toolkit.epg.EPGRequest;
import org.ixnelix.toolkit.epg.EPGRequestFailureType;

public class EPGFailureRetrieveEventImpl extends EPGFailureRetrieveEvent
{
	private static final long serialVersionUID = 5269530347861090466L;

	/**
	 * Protected, so failures are reported only from this package or subclasses.
	 */
	protected EPGFailureRetrieveEventImpl(Object appData, EPGRequest request, EPGRequestFailureType failureType)
	{
		super(appData, request, failureType);
	}
}
