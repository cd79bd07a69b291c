/*
 * Runs one EPG retrieval for the single service a network-bound locator names, keeping only the
 * events that touch a date window, and reports the outcome to the listener. run() looks up the
 * service, marks it unsynced, empties its event list and refills it with the manager's events that
 * pass the window test. If any event was kept, that service alone is posted in a success event. A
 * missing service or no matching event posts a failure event of type 2. The loop and the volatile
 * flag make a pass run once and let a cancel from another thread suppress the reply.
 */
package impl.ngb.toolkit.epg;

import java.security.InvalidParameterException;
import java.util.Date;
import java.util.Vector;

import org.davic.net.dvb.DvbNetworkBoundLocator;
import org.ixnelix.toolkit.epg.EPGFailureRetrieveEvent;
import org.ixnelix.toolkit.epg.EPGRequest;
import org.ixnelix.toolkit.epg.EPGRetrieveListener;
import org.ixnelix.toolkit.epg.EPGSuccessRetrieveEvent;
import org.ixnelix.toolkit.epg.ProgramEvent;
import org.ixnelix.toolkit.epg.ProgramService;

public class EPGRequestImpl2 implements EPGRequest, Runnable
{
	private EPGRetrieveListener listener;
	private DvbNetworkBoundLocator locator;
	private Object appData;
	private Date beginDate;
	private Date endDate;
	private EPGManagerImpl manager;
	private volatile boolean userCanceled = false;

	public EPGRequestImpl2(EPGManagerImpl manager, Object appData, EPGRetrieveListener listener, DvbNetworkBoundLocator locator, Date beginDate, Date endDate)
	{
		System.out.println("################EPGRequestImpl2(EPGManagerImpl manager, java.lang.Object appData, EPGRetrieveListener listene##############");
		this.manager = manager;
		this.appData = appData;
		this.listener = listener;
		this.locator = locator;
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
		System.out.println("################EPGRequestImpl2.run()##############");
		Vector<ProgramService> result = new Vector<ProgramService>();
		ProgramService programService = null;
		while (!userCanceled) {
			try {
				// An InvalidParameterException for the locator is logged and treated like an
				// unknown service, which ends in the failure event.
				programService = manager.getService(this.locator);
			} catch (InvalidParameterException e) {
				programService = null;
				e.printStackTrace();
			}
			int bFindEvents = 0;
			if (programService != null) {
				System.out.println("################programService != null##############");
				((ProgramServiceImpl)programService).setIsSync(false);
				((ProgramServiceImpl)programService).clearAllProgramEvent();
				ProgramEvent[] events = manager.getAllEvents((ProgramServiceImpl)programService);
				if (events != null)	{
					for (int j = 0; j < events.length; j++)	{
						// && binds tighter than ||, so an event is kept when its begin date or its
						// end date falls within beginDate..endDate, both ends inclusive. With a
						// 10:00–12:00 window, a 09:00–10:30 event passes on its end date, but a
						// 09:00–13:00 event has neither date inside and is left out.
						if (((events[j].getBeginDate().after(this.beginDate)) || (events[j].getBeginDate().equals(this.beginDate)))
								&& ((events[j].getBeginDate().before(this.endDate)) || (events[j].getBeginDate().equals(this.endDate)))
								|| ((events[j].getEndDate().after(this.beginDate)) || (events[j].getEndDate().equals(this.beginDate)))
								&& ((events[j].getEndDate().before(this.endDate)) || (events[j].getEndDate().equals(this.endDate)))) {
							((ProgramServiceImpl)programService).addProgramEvent(events[j]);
							bFindEvents = 1;
						}
					}
				}
				if (1 == bFindEvents) {
					result.add(programService);
				}
			}
			if (this.listener != null && !this.userCanceled) {
				if (result.size() > 0) {
					System.out.println("@@@@@@@@@@@@@@@@@@@@@@@EPGSuccessRetrieveEvent successEvent = new EPGSuccessRetrieveEventImpl@@@@@@@");
					EPGSuccessRetrieveEvent successEvent = new EPGSuccessRetrieveEventImpl(this.appData, this, result.toArray(new ProgramService[result.size()]));
					this.listener.postEvent(successEvent);
				} else {
					System.out.println("@@@@@@@@@@@@@@@@@@@@@@@EPGFailureRetrieveEvent failureEvent = new EPGFailureRetrieveEventImpl@@@@@@@");
					EPGFailureRetrieveEvent failureEvent = new EPGFailureRetrieveEventImpl(this.appData, this, new EPGRequestFailureTypeImpl(2));
					this.listener.postEvent(failureEvent);
				}
			}
			// Ends the loop after one pass, so at most one event reaches a non-null listener, none after a cancel.
			this.userCanceled = true;
		}
	}
}
