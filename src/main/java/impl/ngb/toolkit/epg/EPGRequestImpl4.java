/*
 * Fetches a run of consecutive events, counted forward or backward from a start date, for one
 * service named by a locator, and reports that service to the listener. run() looks the service
 * up, marks it unsynced, clears its list, sorts the manager's events with ComparatorImpl and scans
 * them once. Only the first event that meets the start test selects the events added to the
 * service. A missing service, no match, or a count of zero or less ends in a failure event of type
 * 2.
 */
package impl.ngb.toolkit.epg;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import org.davic.net.dvb.DvbNetworkBoundLocator;
import org.ixnelix.toolkit.epg.EPGFailureRetrieveEvent;
import org.ixnelix.toolkit.epg.EPGRequest;
import org.ixnelix.toolkit.epg.EPGRetrieveListener;
import org.ixnelix.toolkit.epg.EPGSuccessRetrieveEvent;
import org.ixnelix.toolkit.epg.ProgramEvent;
import org.ixnelix.toolkit.epg.ProgramService;

public class EPGRequestImpl4 implements EPGRequest, Runnable
{
	private EPGRetrieveListener listener;
	private Object appData;
	private DvbNetworkBoundLocator locator;
	private Date beginDate;
	private int count;
	private boolean isForward;
	private EPGManagerImpl manager;
	private volatile boolean userCanceled = false;
	private SimpleDateFormat mediumDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public EPGRequestImpl4(EPGManagerImpl manager, Object appData, EPGRetrieveListener listener, DvbNetworkBoundLocator locator, Date beginDate, int count, boolean isForward)
	{
		this.manager = manager;
		this.appData = appData;
		this.listener = listener;
		this.locator = locator;
		this.beginDate = beginDate;
		this.count = count;
		this.isForward = isForward;
		this.userCanceled = false;
	}

	public void cancelRequest()
	{
		this.userCanceled = true;
	}

	public void run()	{
		Vector<ProgramService> result = new Vector<ProgramService>();
		ProgramService programService = null;
		int bFindEvent = 0;
		while (!this.userCanceled) {
			try {
				programService = this.manager.getService(this.locator);
			} catch (InvalidParameterException e) {
				programService = null;
				e.printStackTrace();
			}

			if (programService != null) {
				ProgramServiceImpl service = (ProgramServiceImpl)programService;
				service.setIsSync(false);
				service.clearAllProgramEvent();
				ProgramEvent[] events = this.manager.getAllEvents(service);
				// Sorting before the scan makes the first match, and the neighbouring indices
				// taken around it, follow the comparator's order.
				Comparator<ProgramEvent> comp = new ComparatorImpl();
				if (events != null) {
					Arrays.sort(events, comp);
				}
				boolean isStart = false;
				int num = 0;
				bFindEvent = 0;
				if (events != null) {
					for (int j = 0; j < events.length; j++) {
						if (this.isForward) {
							// Forward: the first event beginning at or after beginDate starts a
							// run of up to count events from its own index. With 5 events, a match
							// at index 3 and count 4, only indices 3 and 4 are added because the
							// array ends there.
							if (((events[j].getBeginDate().after(this.beginDate)) || (events[j].getBeginDate().equals(this.beginDate))) && (!isStart)) {
								for (int m = 0; m < this.count; m++) {
									if (j + m < events.length) {
										service.addProgramEvent(events[(j + m)]);
										bFindEvent = 1;
									}
								}
								isStart = true;
							}
						} else if ((events[j].getEndDate().after(this.beginDate)) && (!isStart)) {
							// Backward: the first event ending strictly after beginDate is not
							// added itself; up to count events before it are, nearest first. A
							// match at index 2 with count 3 adds indices 1 then 0, and a match at
							// index 0 adds nothing.
							for (num = 0; num < this.count; num++) {
								if (j - 1 - num >= 0) {
									System.out.println("@@@@@@@@@@@@@@@In EPGRequestImpl4######Title:" + events[j].getTitle());
									System.out.println("@@@@@@@@@@@@@@@In EPGRequestImpl4######Duration:" + events[j].getDuration());
									System.out.println("@@@@@@@@@@@@@@@In EPGRequestImpl4######BeginDate:" + this.mediumDateFormat.format(events[j].getBeginDate()));
									service.addProgramEvent(events[(j - 1 - num)]);
									bFindEvent = 1;
								}
							}
							isStart = true;
						}
					}
				} if (bFindEvent == 1) {
					result.add(programService);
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
