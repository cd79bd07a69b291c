/*
 * Concrete EPGSuccessRetrieveEvent holding the application's data, the request and the services it
 * produced.
 */
package impl.ngb.toolkit.epg;

import org.ixnelix.toolkit.epg.EPGRequest;
import org.ixnelix.toolkit.epg.EPGSuccessRetrieveEvent;
import org.ixnelix.toolkit.epg.ProgramService;

public class EPGSuccessRetrieveEventImpl extends EPGSuccessRetrieveEvent
{
	private static final long serialVersionUID = -8160479350425981372L;

	/**
	 * Protected, so only this package or subclasses report successful retrievals.
	 */
	protected EPGSuccessRetrieveEventImpl(Object appData, EPGRequest request, ProgramService[] services)
	{
		super(appData, request, services);
	}
}
