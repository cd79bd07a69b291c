/*
 * Combines the filter scan of every listed service with the date-window event test and posts the
 * services that keep at least one event. run() refreshes and reads the manager's services. For
 * each service the filter accepts, it marks the service unsynced, empties its list and re-adds
 * only events whose begin or end date lies within beginDate..endDate, inclusive. A non-empty
 * result is posted as a success event and an empty one as a failure event of type 2, once per pass
 * and not after a cancel.
 */
package impl.ngb.toolkit.epg;

import java.util.Date;
import java.util.Vector;

import org.ixnelix.toolkit.epg.EPGFailureRetrieveEvent;
import org.ixnelix.toolkit.epg.EPGRequest;
import org.ixnelix.toolkit.epg.EPGRetrieveListener;
import org.ixnelix.toolkit.epg.EPGSuccessRetrieveEvent;
import org.ixnelix.toolkit.epg.ProgramEvent;
import org.ixnelix.toolkit.epg.ProgramService;
import org.ixnelix.toolkit.epg.ProgramServiceFilter;

public class EPGRequestImpl3 implements EPGRequest, Runnable
{
	private EPGRetrieveListener listener;
	private ProgramServiceFilter filter;
	private Object appData;
	private Date beginDate;
	private Date endDate;
	private EPGManagerImpl manager;
	private volatile boolean userCanceled = false;

	public EPGRequestImpl3(EPGManagerImpl manager, Object appData, EPGRetrieveListener listener, ProgramServiceFilter filter, Date beginDate, Date endDate)
	{
		this.manager = manager;
		this.appData = appData;
		this.filter = filter;
		this.listener = listener;
		this.beginDate = beginDate;
		this.endDate = endDate;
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
		while (!userCanceled) {
			manager.getAllServices();
			ProgramService[] services = manager.getServices();
			for (int i = 0; i < services.length; i++) {
				if (filter.accept(services[i])) {
					ProgramServiceImpl service = (ProgramServiceImpl)services[i];
					service.setIsSync(false);
					service.clearAllProgramEvent();
					ProgramEvent[] events = manager.getAllEvents(service);
					// Cleared for each service so only its own matches decide whether it joins the
					// result.
					bFindEvent = 0;
					if (events != null) {
						for (int j = 0; j < events.length; j++) {
							// Grouped as (begin inside) || (end inside) by operator precedence, so
							// an event starting exactly at endDate still passes, as does one
							// ending exactly at beginDate.
							if (((events[j].getBeginDate().after(this.beginDate)) || (events[j].getBeginDate().equals(this.beginDate)))
									&& ((events[j].getBeginDate().before(this.endDate)) || (events[j].getBeginDate().equals(this.endDate)))
									|| ((events[j].getEndDate().after(this.beginDate)) || (events[j].getEndDate().equals(this.beginDate)))
									&& ((events[j].getEndDate().before(this.endDate)) || (events[j].getEndDate().equals(this.endDate)))) {
								service.addProgramEvent(events[j]);
								bFindEvent = 1;
							}
						}
					}
					if (bFindEvent == 1) {
						result.add(services[i]);
					}
				}
			}

			if (this.listener != null && !this.userCanceled) {
				if (result.size() > 0) {
					EPGSuccessRetrieveEvent successEvent = new EPGSuccessRetrieveEventImpl(this.appData, this, result.toArray(new ProgramService[result.size()]));
					this.listener.postEvent(successEvent);
				} else {
					EPGFailureRetrieveEvent failureEvent = new EPGFailureRetrieveEventImpl(this.appData, this, new EPGRequestFailureTypeImpl(2));
					this.listener.postEvent(failureEvent);
				}
			}
			this.userCanceled = true;
		}
	}
}
