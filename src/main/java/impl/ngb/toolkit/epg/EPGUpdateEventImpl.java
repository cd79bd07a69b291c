/*
 * EPGUpdateEvent whose source must be an EPGManagerImpl, carrying the services that changed.
 */
package impl.ngb.toolkit.epg;

import org.ixnelix.toolkit.epg.EPGUpdateEvent;
import org.ixnelix.toolkit.epg.ProgramService;

public class EPGUpdateEventImpl extends EPGUpdateEvent
{
	private static final long serialVersionUID = 2731786094640315127L;

	protected EPGUpdateEventImpl(EPGManagerImpl source, ProgramService[] services)
	{
		super(source, services);
	}
}
