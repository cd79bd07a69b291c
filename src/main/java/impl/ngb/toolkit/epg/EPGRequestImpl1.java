/*
 * Runs one EPG retrieval over every service the manager lists that the filter accepts, rebuilding
 * each accepted service's event list and reporting the outcome to the listener. run() first asks
 * the manager to refresh its services, then reads them. Each accepted service is marked unsynced,
 * emptied and refilled with everything getAllEvents returns. Services left with at least one event
 * form the result, which is posted as a success event; an empty result posts a failure event of
 * type 2. cancelRequest may be called from another thread, so userCanceled is volatile.
 */
package impl.ngb.toolkit.epg;

import java.util.Vector;

import org.ixnelix.toolkit.epg.EPGFailureRetrieveEvent;
import org.ixnelix.toolkit.epg.EPGRequest;
import org.ixnelix.toolkit.epg.EPGRetrieveListener;
import org.ixnelix.toolkit.epg.EPGSuccessRetrieveEvent;
import org.ixnelix.toolkit.epg.ProgramEvent;
import org.ixnelix.toolkit.epg.ProgramService;
import org.ixnelix.toolkit.epg.ProgramServiceFilter;

public class EPGRequestImpl1 implements EPGRequest, Runnable
{
	private EPGRetrieveListener listener;
	private ProgramServiceFilter filter;
	private Object appData;
	private EPGManagerImpl manager;
	private volatile boolean userCanceled = false;

	public EPGRequestImpl1(EPGManagerImpl manager, Object appData, EPGRetrieveListener listener, ProgramServiceFilter filter)
	{
		this.manager = manager;
		this.appData = appData;
		this.filter = filter;
		this.listener = listener;
		this.userCanceled = false;
	}

	public void cancelRequest()
	{
		userCanceled = true;
	}

	public void run()
	{
		Vector<ProgramService> result = new Vector<ProgramService>();
		int bFindEvent = 0;
		// The loop body runs at most once because the end of the pass sets userCanceled.
		// A cancel at any time before the reply means nothing is posted.
		while (!userCanceled) {
			manager.getAllServices();
			ProgramService[] services = manager.getServices();
			for (int i = 0; i < services.length; i++) {
				if (filter.accept(services[i])) {
					ProgramServiceImpl service = (ProgramServiceImpl)services[i];
					// Marking the service unsynced makes its later getProgramEvents calls serve
					// the list filled here instead of reloading it from the manager.
					service.setIsSync(false);
					service.clearAllProgramEvent();

					ProgramEvent[] events = manager.getAllEvents(service);
					// Reset for each service so a hit on an earlier service cannot add this one.
					bFindEvent = 0;
					if (events != null)
					{
						for (int j = 0; j < events.length; j++) {
							service.addProgramEvent(events[j]);
							bFindEvent = 1;
						}
					}
					if(bFindEvent == 1){
						result.add(services[i]);
					}
				}
			}
			if (listener != null && !userCanceled) {
				if (result.size() > 0) {
					EPGSuccessRetrieveEvent successEvent = new EPGSuccessRetrieveEventImpl(appData, this, result.toArray(new ProgramService[result.size()]));
					listener.postEvent(successEvent);
				} else {
					EPGFailureRetrieveEvent failureEvent = new EPGFailureRetrieveEventImpl(appData, this, new EPGRequestFailureTypeImpl(2));
					listener.postEvent(failureEvent);
				}
			}
			userCanceled = true;
		}
	}
}
