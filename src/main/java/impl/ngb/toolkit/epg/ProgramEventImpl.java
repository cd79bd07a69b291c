/*
 * An immutable ProgramEvent that stores only the title, the begin date and the duration in
 * seconds. The end date is not stored; each call derives it through SIUtils.calcEndTime.
 */
package impl.ngb.toolkit.epg;

import impl.ngb.broadcast.dvb.si.SIUtils;

import java.util.Date;

import org.davic.net.dvb.DvbNetworkBoundLocator;
import org.ixnelix.toolkit.epg.ProgramEvent;
import org.ixnelix.toolkit.epg.ProgramService;

/**
 * One event of a ProgramService. The end date is the begin date plus the duration in seconds. Of
 * what the box gives, only the title, begin date and duration are read.
 */
public class ProgramEventImpl implements ProgramEvent
{
	private String title;
	private Date beginDate;
	private long duration;

	/**
	 * The locator, service, short description, language code, nibbles and CA lock mode are
	 * accepted but not kept.
	 */
	public ProgramEventImpl(DvbNetworkBoundLocator eventLocator, ProgramService service, String title,
			String shortDesp, String languageCode, Date beginDate, long duration, byte[] nibbles,
			boolean caLockMode)
	{
		this.title = title;
		this.beginDate = beginDate;
		this.duration = duration;
	}

	public String getTitle()
	{
		return title;
	}

	public Date getBeginDate()
	{
		return beginDate;
	}

	public Date getEndDate()
	{
		// Example: begin 20:00 with duration 1800 gives 20:30; a null begin date gives a null end.
		return SIUtils.calcEndTime(beginDate, duration);
	}

	public long getDuration()
	{
		return duration;
	}
}
