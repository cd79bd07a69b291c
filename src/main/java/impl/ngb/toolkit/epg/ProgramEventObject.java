/*
 * A plain record of one event, written only by native code and read through getters. There are no
 * setters, so Java code cannot change it after it is built.
 */
package impl.ngb.toolkit.epg;

import java.util.Date;

/**
 * Event record built by native code: no-argument constructor, private fields set by name. The
 * duration is in seconds.
 */
public class ProgramEventObject
{
	/**
	 * Native code finds each field by its name and type, so renaming one, CALockMode included,
	 * breaks the fill.
	 */
	private int eventId;
	private String title;
	private String shortDesp;
	private String languageCode;
	private Date beginDate;
	private long duration;
	private byte[] nibbles;
	private boolean CALockMode;

	public int getEventId() {
		return eventId;
	}

	public String getTitle() {
		return title;
	}

	public String getShortDesp() {
		return shortDesp;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public long getDuration() {
		return duration;
	}

	public byte[] getNibbles() {
		return nibbles;
	}

	public boolean isCALockMode() {
		return CALockMode;
	}
}
