package impl.ngb.toolkit.epg;

import impl.ngb.broadcast.dvb.si.SIUtils;

import java.util.Date;

import org.davic.net.dvb.DvbNetworkBoundLocator;
import org.ixnelix.toolkit.epg.ProgramEvent;
import org.ixnelix.toolkit.epg.ProgramService;

/**
 * One event of a ProgramService. The end date is the begin date plus the duration in seconds.
 */
public class ProgramEventImpl implements ProgramEvent
{
	private DvbNetworkBoundLocator eventLocator;
	private ProgramService service;
	private String title;
	private String shortDesp;
	private String languageCode;
	private Date beginDate;
	private long duration;
	private byte[] nibbles;
	private boolean caLockMode;

	public ProgramEventImpl(DvbNetworkBoundLocator eventLocator, ProgramService service, String title,
			String shortDesp, String languageCode, Date beginDate, long duration, byte[] nibbles,
			boolean caLockMode)
	{
		this.eventLocator = eventLocator;
		this.service = service;
		this.title = title;
		this.shortDesp = shortDesp;
		this.languageCode = languageCode;
		this.beginDate = beginDate;
		this.duration = duration;
		this.nibbles = nibbles;
		this.caLockMode = caLockMode;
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
		return SIUtils.calcEndTime(beginDate, duration);
	}

	public long getDuration()
	{
		return duration;
	}
}
