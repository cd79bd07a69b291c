/*
 * Collects the sections of one table from native section filtering, places them by section number,
 * and hands the finished set to listeners. startFiltering clears per-table state, takes a filter
 * id from the group, starts the native filter and can arm a timeout. receiveSection is then fed
 * raw section bytes and sorts each one into EIT segment arrays, a single TDT/TOT slot or a
 * numbered array. It fires an available event for each newly stored section. Once the table is
 * complete it stops filtering, which returns the filter id, and fires end-of-filtering.
 */
package impl.davic.mpeg.sections;

import java.util.Timer;
import java.util.TimerTask;

import org.davic.mpeg.NotAuthorizedException;
import org.davic.mpeg.sections.ConnectionLostException;
import org.davic.mpeg.sections.FilterResourceException;
import org.davic.mpeg.sections.IllegalFilterDefinitionException;
import org.davic.mpeg.sections.IncompleteFilteringEvent;
import org.davic.mpeg.sections.NoDataAvailableException;
import org.davic.mpeg.sections.Section;
import org.davic.mpeg.sections.SectionFilter;
import org.davic.mpeg.sections.TableSectionFilter;
import org.davic.mpeg.sections.VersionChangeDetectedEvent;

/**
 * Class for filtering table section.
 * This class inherits TableSectionFilter class
 * 
 */
public class TableSectionFilterImpl extends TableSectionFilter
	implements SectionFilterResource
{
	/**
	 * Owning group: it supplies the filter id and the underlying filter group passed to the
	 * superclass.
	 */
	protected SectionFilterGroupImpl group = null;
	
	/** Resource id for section filtering*/
	protected int filterId = -1;

	/**
	 * Set by the add methods once every expected section is held; stopFiltering fires an
	 * incomplete event while it is false, and the timer task reads it too.
	 */
	protected boolean receivedWholeTable = false;

	/**
	 * Version of the first accepted section; a later section with another version fires a
	 * version-change event and is not stored.
	 */
	protected int tableVersion = -1;
	
	protected int tableSectionNumber = -1;
	
	protected int tableSectionReceived = -1;

	/** for EIT segments */
	protected Section[][] eitSegments = null;
	/**
	 * Index i covers section numbers 8i to 8i+7: how many sections that segment declares and how
	 * many distinct ones are stored.
	 */
	protected int[] eitSegmentNumber = null;
	protected int[] eitSegmentReceived = null;

	/** for add Section */
	protected boolean IstableSectionINRawSequence = false;
	/**
	 * Count of distinct sections stored by addSection; the table is whole when it equals
	 * tableSectionNumber.
	 */
	protected int tableSectionRawSequence = -1;
	/**
	 * Marks the section numbers addSection already holds, so a repeated section is ignored.
	 */
	protected boolean[] IstableSectionReceived = null;
	

	 /** Constructor */
    protected TableSectionFilterImpl(SectionFilterGroupImpl group, int sectionSize)
	{
		super( group.getSectionFilterGroup(), sectionSize);
		
        this.group = group;
		filterId = -1;

		receivedWholeTable = false;
		tableVersion = -1;
		tableSectionNumber = -1;
		tableSectionReceived = -1;

		eitSegments = null;
		eitSegmentNumber = null;
		eitSegmentReceived = null;
	}


    /**
     * Does nothing if filtering is already started. Otherwise the superclass start runs first,
     * then per-table state is cleared so sections from an earlier run are not mixed in. A filter
     * id already held is reused; otherwise one is reserved from the group, and
     * FilterResourceExceptionImpl is thrown when the group returns -1. A timeout above zero
     * replaces any earlier timer with one that runs TableTimerTask once after timeout ms.
     * isStarted is set last, so receiveSection drops sections until then.
     */
    public void startFiltering(Object appData, int pid, int tableID,
                        int offset,
                        byte posFilterDef[],
                        byte posFilterMask[],
                        byte negFilterDef[],
                        byte negFilterMask[])
	throws
		FilterResourceException,
		IllegalFilterDefinitionException,
		NotAuthorizedException,
		ConnectionLostException
	{
		if ( isStarted == true )
				return;
		super.startFiltering(appData,
								pid,
								tableID,
								offset,
								posFilterDef,
								posFilterMask,
								negFilterDef,
								negFilterMask);
				
	   	this.appData = appData;
		this.data = null;
	
		receivedWholeTable = false;
		tableVersion = -1;
		tableSectionNumber = -1;
		tableSectionReceived = -1;

		eitSegments = null;
		eitSegmentNumber = null;
		eitSegmentReceived = null;
		
		if (filterId == -1) {
			filterId = group.getReservedFilterResource();
	        if (filterId == -1)
	        {
	        	throw new FilterResourceExceptionImpl();
	        }
		}

        SectionUtils.startFiltering(filterId, pid, tableID, offset, posFilterDef,
                        posFilterMask, negFilterDef, negFilterMask);

		if(timeout > 0)
		{	
			if ( timer != null )
			{
				timer.cancel();
				timer.purge();
				timer = null;
			}
			if ( timerTask != null )
			{
				timerTask.cancel();
				timerTask = null;
			}
				
			timer = new Timer();
			timerTask = new TableTimerTask(this);
			timer.schedule( timerTask,  timeout );
		}
		isStarted = true;
	}
	
	/**
	 * Releases the native filter and the filter id and cancels any timer. If the table is not
	 * whole, it fires an incomplete event. When receiveSection calls it after completion,
	 * receivedWholeTable is already true, so no incomplete event fires.
	 */
	public void stopFiltering()
	{
		// Checked and cleared under the lock of receiveSection, so a stop racing the last section
		// gives the id back once and judges the table whole or not once. The native stop runs
		// outside the lock.
		synchronized ( this )
		{
			if ( isStarted == false )
					return;
			isStarted = false;
		}
			
		SectionUtils.stopFiltering(filterId);

        group.resetFilterResource(filterId);
        filterId = -1;

		if ( timer != null )
		{
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if ( timerTask != null )
		{
			timerTask.cancel();
			timerTask = null;
		}

		if ( receivedWholeTable == false )
			fireEvent( new IncompleteFilteringEventEx(this, appData) );
	}
	
	// ---------------------------------------------------------------
	// interface SectionFilterResource
	// ---------------------------------------------------------------
	/**
	 * Gets filterId.
	 * @return filter id value.
	 */
	public int getSectionFilterId()
	{
        return filterId;
	}

	/**
	 * Sets filterId.
	 * @param sectionFilterId The filterId to set
	 */
	public void setSectioinFilterId(int sectionFilterId)
	{
		filterId  = sectionFilterId;
	}

	/** 
	 * check whether filtering is started or not
	 */
	public boolean isStarted()
	{
		return isStarted;
	}


	/**
	 * Returns true only when the section is newly stored. The first accepted section must be
	 * section 0; it sizes the arrays to last_section_number/8 + 1 segments, and its own segment to
	 * the value at byte 13 minus its number plus one. Example: last_section_number 23 gives 3
	 * segments, and section 0 with byte 13 equal to 7 makes segment 0 expect 8 sections.
	 */
	private boolean addEitSection(Section sec)
		throws NoDataAvailableException
	{
		// add section
		boolean ret = false;

		int segment_last_section_number = sec.getByteAt(13) & 0xff;
		
		if ( eitSegments == null ) {
			if ( sec.section_number() != 0 ) {
				return ret;
			}
			this.receivedWholeTable = false;
			tableVersion = sec.version_number();
			
			eitSegmentNumber = new int[sec.last_section_number()/8 + 1];
			eitSegmentNumber[0] = segment_last_section_number - sec.section_number() + 1;
			eitSegmentReceived = new int[sec.last_section_number()/8 + 1];
			eitSegmentReceived[0] = 1;

			eitSegments = new Section[ sec.last_section_number()/8 + 1][];
			eitSegments[0] = new Section[eitSegmentNumber[0]];
			eitSegments[0][0] = sec;
			ret = true;
			if ( eitSegments.length == 1 && eitSegments[0].length == 1) {
				this.receivedWholeTable = true;
			}
		} else if ( sec.version_number() != tableVersion ) {
			fireEvent( new VersionChangeDetectedEventEx(this, appData, tableVersion, sec.version_number()) );
		} else {
			int index = sec.section_number()/8;
			if ( sec.section_number() < 0 || index >= eitSegments.length ) {
				return ret;
			}
			// A segment is opened only by its first number, index*8, and only if byte 13 is not
			// below it. For example, section 9 arriving before section 8 is dropped, and section 8
			// with byte 13 equal to 10 makes segment 1 expect 3 sections.
			if ( eitSegments[index] == null ) {
				if ( sec.section_number() != index * 8 ||
					 segment_last_section_number < sec.section_number() ) {
					return ret;
				}
				eitSegmentNumber[index] = segment_last_section_number - sec.section_number() + 1;
				eitSegmentReceived[index] = 1;

				eitSegments[index] = new Section[eitSegmentNumber[index]];
				eitSegments[index][0] = sec;

				// Completeness is recomputed over all segments: each must exist and hold as many
				// sections as it declares.
				this.receivedWholeTable = true;
				for (int i=0; i < eitSegments.length && this.receivedWholeTable; i++ ) {
					if ( eitSegments[i] == null || eitSegmentReceived[i] != eitSegmentNumber[i] ) {
						this.receivedWholeTable = false;
					}
				}
				ret = true;
			} else if ( sec.section_number() > index * 8 &&
						sec.section_number() - index * 8 < eitSegments[index].length ) {
				// A repeated section is not counted twice, so eitSegmentReceived stays a count of
				// distinct sections.
				if ( eitSegments[index][sec.section_number() - index * 8] == null ) {
					eitSegments[index][sec.section_number() - index * 8] = sec;
					eitSegmentReceived[index]++;
				}
				this.receivedWholeTable = true;
				for (int i=0; i < eitSegments.length && this.receivedWholeTable; i++ ) {
					if ( eitSegments[i] == null || eitSegmentReceived[i] != eitSegmentNumber[i] ) {
						this.receivedWholeTable = false;
					}
				}
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Keeps only the first TDT or TOT section in a one-slot table that is whole at once; while
	 * data is set, later sections return false.
	 */
	private boolean addTDTorTOTSection(Section sec)
		throws NoDataAvailableException
	{
		// add section
		boolean ret = false;

		if (this.data == null) {
			this.receivedWholeTable = false;
			tableVersion = 0;
			tableSectionNumber = 1;
			tableSectionReceived = 1;
			this.data = new Section[tableSectionNumber];
			this.data[0] = sec;
			ret = true;
			if ( tableSectionNumber == tableSectionReceived ) {
				this.receivedWholeTable = true;
			}
		}

		return ret;
	}

	/**
	 * The first section must have a number in 0..last_section_number; it fixes the version and
	 * sizes both arrays to last_section_number + 1. Example: with last_section_number 2 there are
	 * 3 slots. If sections 1, 1, 0 and 2 arrive, the repeated 1 is ignored and the table is whole
	 * at section 2.
	 */
	private boolean addSection(Section sec)
		throws NoDataAvailableException
	{
		// add section
		boolean ret = false;

		if (this.data == null) {
			// Initialize at First time.
			if ( sec.section_number() < 0 || sec.section_number() > sec.last_section_number() ) {
				return ret;
			}
			IstableSectionINRawSequence = true;
			this.receivedWholeTable = false;
			tableSectionRawSequence = 1;
			tableVersion = sec.version_number();
			tableSectionNumber = sec.last_section_number() + 1;
			tableSectionReceived = 1;
			
			this.data = new Section[tableSectionNumber];
			
			IstableSectionReceived = new boolean[tableSectionNumber];
			int i=0;
			for ( i=0; i< tableSectionNumber ; i++)
			{
				IstableSectionReceived[i] = false;
			}
			IstableSectionReceived[sec.section_number()] = true;
			this.data[sec.section_number()] = sec;
			ret = true;
			if ( tableSectionNumber == tableSectionRawSequence )
			{
				this.receivedWholeTable = true;
			}
		} 
		else if ( sec.version_number() != tableVersion )
		{
			fireEvent( new VersionChangeDetectedEventEx(this, appData, tableVersion, sec.version_number()) );
		}
		else if ( sec.section_number() >= 0 && sec.section_number() < tableSectionNumber
				&& IstableSectionReceived[sec.section_number()] == false ) 
		{
				IstableSectionReceived[sec.section_number()] = true;
				tableSectionRawSequence++;
				this.data[sec.section_number()] = sec;
				tableSectionReceived++;

				ret = true;
				
				if ( tableSectionNumber == tableSectionRawSequence )
				{
						this.receivedWholeTable = true;
				}
		}
		return ret;
	}

	/**
     * Receives filtered data.
     * @param buffer The section data.
     */
	public synchronized void receiveSection(byte[] buffer)
	{
		if ( isStarted == false )
						return;

		// Input longer than sectionSize is cut to its first sectionSize bytes before parsing.
		if ( buffer.length > sectionSize ) {
			byte[] backup = buffer;
			buffer = new byte[sectionSize];
			System.arraycopy(backup, 0, buffer, 0, sectionSize);
		}
		Section sec = new SectionImpl( buffer );

		// A NoDataAvailableException while reading section fields drops the section with no event.
		try {
			boolean added = false;
			// table ids 80 and 81 are EIT sections, 112 and 115 are TDT and TOT
			if ( sec.table_id() == 80 ||
				 sec.table_id() == 81 ) {
				added = addEitSection( sec );
			} else if ( sec.table_id() == 112 ||
				 sec.table_id() == 115 ) {
				added = addTDTorTOTSection( sec );
			} else {
				added = addSection( sec );
			}
			// The available event for a section fires before any end-of-filtering event it
			// triggers.
			if ( added == true ) {
				fireEvent( new SectionAvailableEventImpl(this, appData) );
			}
			if ( receivedWholeTable == true ) {
				// EIT segments are flattened into data in section order, leaving out unused
				// numbers between segments; segments of 8, 3 and 2 sections give 13 entries.
				if ( sec.table_id() == 80 ||
					 sec.table_id() == 81 ) {
					int size = 0;
					for(int i=0; i<eitSegmentNumber.length; i++) {
						size += eitSegmentNumber[i];
					}
					data = new Section[size];			
					size = 0;
					for(int i=0; i<eitSegments.length; i++) {
						for (int j=0; j<eitSegments[i].length; j++) {
							data[size++] = eitSegments[i][j];
						}
					}
				}

				// stopFiltering re-enters this object's lock, and because the table is whole it
				// fires no incomplete event.
				stopFiltering();
				
				fireEvent( new EndOfFilteringEventImpl( this, appData) );
			}
			
		} catch (NoDataAvailableException e) {
		}		
	}

	/**
     * Receives forced disconnect event.
     */
	public void receiveForceDisconnected()
	{
		// The event goes through the group with the group's filter group as source, not this
		// filter.
		group.fireEvent( new ForcedDisconnectedEventImpl( group.getSectionFilterGroup() ) );
	}

	/**
	 * Runs once on the timer thread; it fires a timeout event only while filtering runs and the
	 * table is incomplete, and it does not stop filtering.
	 */
	class TableTimerTask extends TimerTask
	{
		protected SectionFilter source = null;

		protected TableTimerTask(SectionFilter source)
		{
			this.source = source;
		}


		public void run()
		{
			if ( receivedWholeTable == false && isStarted == true )
				fireEvent( new TimeOutEventImpl( source, appData) );
		}

	}



	class VersionChangeDetectedEventEx extends VersionChangeDetectedEvent
	{
		protected VersionChangeDetectedEventEx(TableSectionFilter f,
					Object appData,
					int originalVersion, int newVersion)
		{
			super( f, appData, originalVersion, newVersion );
		}
	}

	class IncompleteFilteringEventEx extends IncompleteFilteringEvent
	{
		protected IncompleteFilteringEventEx(SectionFilter f, Object appData )
		{
			super( f, appData);
		}
	}
	



}
