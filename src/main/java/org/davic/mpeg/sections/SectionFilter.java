package org.davic.mpeg.sections;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.davic.mpeg.NotAuthorizedException;

/**
 * represents a filter to collect PSI and SI sections through an application's SectionFilterGroup resource.
 */
public abstract class SectionFilter {

	protected SectionFilterGroup parentGroup = null;
	protected int sectionSize = 0;
	/**
	 * The polling getters of SimpleSectionFilter and TableSectionFilter wait on this. This class
	 * itself never sets it to true.
	 */
	protected boolean isStarted = false;
	/**
	 * The timeout is only stored here, and nothing in this class schedules timer or timerTask.
	 */
	protected long timeout = 0;
	protected Timer timer = null;
	protected TimerTask timerTask = null;
	protected Object appData = null;

	/**
	 * A Vector synchronizes each add, remove and get. addSectionFilterListener keeps null and
	 * duplicate entries out.
	 */
	private Vector<SectionFilterListener> vecSectionFilterListeners = null;

	/**
	 * Used internally to create a SectionFilter
	 * 
	 * @param parent
	 *            is the SectionFilterGroup that controls this SectionFilter
	 * @param sectionSize
	 *            indicates the maximum length of the section in bytes
	 */
	protected SectionFilter(SectionFilterGroup parent, int sectionSize) {
		parentGroup = parent;
		this.sectionSize = sectionSize;
		// A new filter starts stopped, with no timeout, no timer and no application data.
		isStarted = false;
		timeout = 0;
		timer = null;
		appData = null;

		vecSectionFilterListeners = new Vector<SectionFilterListener>();
	}

	/**
	 * The event is delivered on the calling thread to each listener in registration order, over a
	 * copy of the list, so a listener may remove itself. A null event is dropped.
	 */
	protected void fireEvent(SectionFilterEvent event) {

		if (event != null) {
			Vector<SectionFilterListener> listeners = new Vector<SectionFilterListener>(vecSectionFilterListeners);
			for (int i = 0; i < listeners.size(); i++) {
				// A null entry is logged and skipped so that delivery to later listeners
				// continues.
				if (listeners.get(i) != null) {
					SectionFilterListener listener = listeners
							.get(i);
					// If a listener throws, delivery to the remaining listeners stops and the
					// exception reaches the caller.
					listener.sectionFilterUpdate(event);
				} else {
					System.out.println("fireEvent vecSectionFilterListeners get null in ["
							+ i + "]");
				}
			}
		}
	}

	/**
	 * Adds a listener of type SectionFilterListener to the current
	 * SectionFilter.
	 * 
	 * @param listener
	 *            is the listener to be added to the current SectionFilter
	 */
	public void addSectionFilterListener(SectionFilterListener listener) {
		// 增加监听者
		if (listener != null && vecSectionFilterListeners.contains(listener) == false) {
			// contains uses equals, so a listener equal to one already registered is not added
			// twice.
			vecSectionFilterListeners.add(listener);
		}
	}

	/**
	 * removes a listener of type SectionFilterListener registered via
	 * addSectionFilterListener, and the removed listener is no longer notified
	 * when a SectionAvailableEvent is posted by this SectionFilter.
	 * 
	 * @param listener
	 *            is the listener to be removed from the current SectionFilter
	 */
	public void removeSectionFilterListener(SectionFilterListener listener) {
		// 去除监听者
		if (listener != null) {
			// Removing a listener that was never registered does nothing.
			vecSectionFilterListeners.remove(listener);
		}
	}

	/**
	 * Sets a timeout for the current SectionFilter.
	 * 
	 * @param millisecs
	 *            is the requested timeout expressed in milliseconds.
	 */
	public void setTimeOut(long millisecs) throws IllegalArgumentException {
		// The value is stored without any range check, so zero and negative values are kept as
		// given.
		timeout = millisecs;
	}

	/**
	 * Asynchronously starts the section filtering process without specifying
	 * filter criteria for either section constuction or section filtering.
	 * 
	 * @param appData
	 *            is an opaque object provided by the application that will be
	 *            returned as the result of the SectionAvailableEvent.
	 * @param pid
	 *            the PID to be filtered.
	 * @throws FilterResourceException
	 *             to be thrown when no more filtering resources are available
	 *             and the SectionFilterGroup cannot satisfy this request.
	 * @throws IllegalFilterDefinitionException
	 *             if the parameters of this method are not valid, or if this
	 *             is a TableSectionFilter.
	 * @throws NotAuthorizedException
	 *             If the filter request cannot be satisfied due to access
	 *             control considerations.
	 * @throws ConnectionLostException
	 *             If the connection to the filtered data is no longer available.
	 */
	public void startFiltering(Object appData, int pid)
			throws FilterResourceException, NotAuthorizedException,
			IllegalFilterDefinitionException, ConnectionLostException {
		// table section filters cannot use this form without a table_id
		if (this instanceof TableSectionFilter) {
			// A TableSectionFilter needs a table_id, so this form is rejected before any other
			// check.
			throw new IllegalFilterDefinitionException();
		}
		// tableID -1 means any table. Offset 0 with all-null arrays passes validation as "no byte
		// criteria".
		this.startFiltering(appData, pid, -1, 0, null, null, null, null);
	}

	/**
	 * Asynchronously starts the section filtering process with only filter
	 * criteria for section construction.
	 * 
	 * @param appData
	 *            is an opaque object provided by the application that will be
	 *            returned as the result of the SectionAvailableEvent.
	 * @param pid
	 *            the PID to be filtered.
	 * @param tableID
	 *            the table_id to be matched.
	 * @throws FilterResourceException
	 *             to be thrown when no more filtering resources are available
	 *             and the SectionFilterGroup cannot satisfy this request.
	 * @throws NotAuthorizedException
	 *             If the filter request cannot be satisfied due to access
	 *             control considerations.
	 * @throws ConnectionLostException
	 *             If the connection to the filtered data is no longer available.
	 */
	public void startFiltering(Object appData, int pid, int tableID)
			throws FilterResourceException, NotAuthorizedException,
			ConnectionLostException {
		// This overload does not declare IllegalFilterDefinitionException. A rejected pid or
		// tableID is printed, and the call returns normally.
		try {
			this.startFiltering(appData, pid, tableID, 0, null, null, null, null);
		} catch (IllegalFilterDefinitionException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Asynchronously starts the section filtering process with filter criteria
	 * for section construction and section filtering, matching from byte
	 * offset 3.
	 * 
	 * @param appData
	 *            is an opaque object provided by the application that will be
	 *            returned as the result of the SectionAvailableEvent.
	 * @param pid
	 *            the PID to be filtered.
	 * @param tableID
	 *            the table_id to be match, if set to -1 matches all table ids.
	 * @param values
	 *            is the byte array used for positive filtering
	 * @param mask
	 *            is a byte array used to mask the values specified in the array
	 *            values.
	 * @throws FilterResourceException
	 *             to be thrown when no more filtering resources are available
	 *             and the SectionFilterGroup cannot satisfy this request.
	 * @throws IllegalFilterDefinitionException
	 *             if the parameters of this method are not valid.
	 * @throws ConnectionLostException
	 *             If the connection to the filtered data is no longer available.
	 */
	public void startFiltering(Object appData, int pid, int tableID,
			byte[] values, byte[] mask) throws FilterResourceException,
			IllegalFilterDefinitionException, NotAuthorizedException,
			ConnectionLostException {
		// Offset 3 is the first byte after table_id and the 12-bit section_length, which occupy
		// bytes 0 to 2.
		this.startFiltering(appData, pid, tableID, 3, values, mask, null, null);
	}

	/**
	 * Asynchronously starts the section filtering process with positive and an
	 * optional negative filter criteria for section construction and section
	 * filtering, matching from byte offset 3.
	 * 
	 * @param appData
	 *            is an opaque object provided by the application that will be
	 *            returned as the result of the SectionAvailableEvent.
	 * @param pid
	 *            the PID to be filtered.
	 * @param tableID
	 *            the table_id to be match, if set to -1 matches all table ids.
	 * @param values
	 *            is the byte array used for positive filtering
	 * @param mask
	 *            is a byte array used to mask the values specified in the array
	 *            values.
	 * @param excl
	 *            is the byte array used for negative filtering.
	 * @param xmask
	 *            is a byte array used to mask the values specified in the array
	 *            excl.
	 * @throws FilterResourceException
	 *             to be thrown when no more filtering resources are available
	 *             and the SectionFilterGroup cannot satisfy this request.
	 * @throws IllegalFilterDefinitionException
	 *             if the parameters of this method are not valid.
	 * @throws ConnectionLostException
	 *             If the connection to the filtered data is no longer available.
	 */
	public void startFiltering(Object appData, int pid, int tableID,
			byte[] values, byte[] mask, byte[] excl, byte[] xmask)
			throws FilterResourceException, IllegalFilterDefinitionException,
			NotAuthorizedException, ConnectionLostException {
		this.startFiltering(appData, pid, tableID, 3, values, mask, excl, xmask);
	}

	/**
	 * Asynchronously starts the section filtering process with positive filter
	 * criteria for section construction and section filtering.
	 * 
	 * @param appData
	 *            is an opaque object provided by the application that will be
	 *            returned as the result of the SectionAvailableEvent.
	 * @param pid
	 *            the PID to be filtered.
	 * @param tableID
	 *            the table_id to be match, if set to -1 matches all table ids.
	 * @param offset
	 *            the byte offset where the data to be matched starts in the
	 *            section.
	 * @param values
	 *            is the byte array used for positive filtering
	 * @param mask
	 *            is a byte array used to mask the values specified in the array
	 *            values.
	 * @throws FilterResourceException
	 *             to be thrown when no more filtering resources are available
	 *             and the SectionFilterGroup cannot satisfy this request.
	 * @throws IllegalFilterDefinitionException
	 *             if the parameters of this method are not valid.
	 * @throws ConnectionLostException
	 *             If the connection to the filtered data is no longer available.
	 */
	public void startFiltering(Object appData, int pid, int tableID,
			int offset, byte[] values, byte[] mask)
			throws FilterResourceException, IllegalFilterDefinitionException,
			NotAuthorizedException, ConnectionLostException {
		// Null negative arrays form a consistent pair, so only the positive pair is checked.
		this.startFiltering(appData, pid, tableID, offset, values, mask, null,
				null);
	}

	/**
	 * Asynchronously starts the section filtering process with positive and an
	 * optional negative filter criteria for section construction and section
	 * filtering. This base implementation only validates the parameters.
	 * 
	 * @param appData
	 *            is an opaque object provided by the application that will be
	 *            returned as the result of the SectionAvailableEvent.
	 * @param pid
	 *            the PID to be filtered.
	 * @param tableID
	 *            the table_id to be match, if set to -1 matches all table ids.
	 * @param offset
	 *            the byte offset where the data to be matched starts in the
	 *            section, either 0 or between 3 and 31.
	 * @param posFilterDef
	 *            is the byte array used for positive filtering
	 * @param posFilterMask
	 *            is a byte array used to mask the values specified in the array
	 *            posFilterDef.
	 * @param negFilterDef
	 *            is the byte array used for negative filtering.
	 * @param negFilterMask
	 *            is a byte array used to mask the values specified in the array
	 *            negFilterDef.
	 * @throws FilterResourceException
	 *             to be thrown when no more filtering resources are available
	 *             and the SectionFilterGroup cannot satisfy this request.
	 * @throws IllegalFilterDefinitionException
	 *             if the parameters of this method are not valid.
	 * @throws ConnectionLostException
	 *             If the connection to the filtered data is no longer available.
	 */
	public void startFiltering(Object appData, int pid, int tableID,
			int offset, byte[] posFilterDef, byte[] posFilterMask,
			byte[] negFilterDef, byte[] negFilterMask)
			throws FilterResourceException, IllegalFilterDefinitionException,
			NotAuthorizedException, ConnectionLostException {
		// pid must be non-negative, and tableID -1 is the wildcard, so anything below -1 is
		// rejected. Nothing is started or allocated here.
		if (pid < 0 || tableID < -1 || offset < 0) {
			throw new IllegalFilterDefinitionException();
		}
		// Offset 0 or 3 through 31 is accepted. For example 3 and 31 pass, while 1, 2 and 32
		// throw.
		if (offset != 0 && (offset < 3 || offset > 31)) {
			throw new IllegalFilterDefinitionException();
		}
		// A definition and its mask must come as a pair: both null, or both non-null with equal
		// length. A zero-length pair passes.
		if ((posFilterDef != null && posFilterMask == null)
				|| (posFilterDef == null && posFilterMask != null)
				|| (posFilterDef != null && posFilterMask != null && posFilterDef.length != posFilterMask.length)) {
			throw new IllegalFilterDefinitionException();
		}
		// The negative pair follows the same rule, and it is checked independently of the positive
		// pair.
		if ((negFilterDef != null && negFilterMask == null)
				|| (negFilterDef == null && negFilterMask != null)
				|| (negFilterDef != null && negFilterMask != null && negFilterDef.length != negFilterMask.length)) {
			throw new IllegalFilterDefinitionException();
		}

	}

	/**
	 * Stops the filtering process for this section filter.
	 */
	public void stopFiltering() {
	}
}
