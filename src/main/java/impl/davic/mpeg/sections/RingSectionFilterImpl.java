/*
 * Keeps incoming sections in a fixed ring of SectionImpl slots and uses a filter id borrowed from
 * its SectionFilterGroupImpl. startFiltering empties the slots, takes an id from the group's
 * unused pool, starts native filtering and arms a one-shot timeout. receiveSection, reached
 * through SectionFilterGroupManager.reportSection, writes each section into the next slot that is
 * not full, fires SectionAvailableEvent and re-arms the timeout. When every slot is full, it stops
 * filtering and fires EndOfFilteringEvent. stopFiltering puts the id back in the group's pool and
 * clears it here.
 */
package impl.davic.mpeg.sections;

import java.util.Timer;
import java.util.TimerTask;

import org.davic.mpeg.NotAuthorizedException;
import org.davic.mpeg.sections.ConnectionLostException;
import org.davic.mpeg.sections.EndOfFilteringEvent;
import org.davic.mpeg.sections.FilterResourceException;
import org.davic.mpeg.sections.ForcedDisconnectedEvent;
import org.davic.mpeg.sections.IllegalFilterDefinitionException;
import org.davic.mpeg.sections.RingSectionFilter;
import org.davic.mpeg.sections.SectionAvailableEvent;
import org.davic.mpeg.sections.SectionFilter;
import org.davic.mpeg.sections.TimeOutEvent;

public class RingSectionFilterImpl extends RingSectionFilter  implements SectionFilterResource {
	
	protected SectionFilterGroupImpl group = null;
	
	protected int filterId = -1;
	/**
	 * Slot where receiveSection starts its search for a free slot; it always stays in
	 * 0..ringSize-1.
	 */
	protected int usedIndex = 0;
	
	protected RingSectionFilterImpl( SectionFilterGroupImpl instanceIn, int sectionSizeIn, int ringSizeIn ) {
		super( instanceIn.getSectionFilterGroup(), sectionSizeIn, ringSizeIn );
		group = instanceIn;
		filterId = -1;
		usedIndex = 0;
		// Fills every slot with an empty section, so receiveSection normally scans and calls
		// setData instead of constructing.
		data = new SectionImpl[ringSize];
		for( int i=0; i<ringSize; i++ ) {
			data[i] = new SectionImpl();
		}
	}

	// method to start filtering.
	public void startFiltering( Object requestData, int PID, int tableID, int offset, 
										byte[] filterValue, byte[] filterMask, 
										byte[] exFilterValue, byte[] exFilterMask)
													throws FilterResourceException, IllegalFilterDefinitionException, NotAuthorizedException, ConnectionLostException {
		// A second start on a running filter returns at once and keeps the old definition and
		// appData.
		if( isStarted ) {
			return;
		}
		super.startFiltering( requestData, PID, tableID, offset, filterValue, filterMask, exFilterValue, exFilterMask );

		this.appData = requestData;
		for( int i=0; i<ringSize; i++ ) {
			if( data[i] != null ) {
				data[i].setEmpty();
			}
		}
		usedIndex = 0;
		
		// request filter on SectionFilterGroup//////
		if( filterId == -1 ) {
			// An id already set through setSectioinFilterId is kept. Otherwise one comes from the
			// pool that attach fills, and an empty pool, as before attach, raises
			// FilterResourceExceptionImpl.
			filterId = group.getReservedFilterResource();
			if( filterId == -1 ) {
				throw new FilterResourceExceptionImpl();
			}
		}
		
		SectionUtils.startFiltering( filterId, PID, tableID, offset, 
							filterValue, filterMask, 
							exFilterValue, exFilterMask);
		
		
		// A timeout of zero or less arms no timer. Any earlier timer is cancelled first, so only
		// one timeout is pending.
		if( timeout > 0 ) {
			if( timer != null ) {
				timer.cancel();
				timer.purge();
			}
			if( timerTask != null ) {
				timerTask.cancel();
			}
			timer = new Timer();
			timerTask = new RingTimerTask(this);
			timer.schedule( timerTask, timeout );
		}
		// Set only after every step above succeeds, so an exception leaves the filter not started.
		isStarted = true;
	}
	
	public void stopFiltering() {
		// Checked and cleared under the lock of receiveSection, so a stop racing the section that
		// ends filtering gives the id back once. The native stop runs outside the lock.
		synchronized( this ) {
			if( !isStarted ) {
				return;
			}
			isStarted = false;
		}
		// The id goes back to the pool and is then cleared, so findSectionFilter no longer routes
		// that id here.
		SectionUtils.stopFiltering( filterId );
		group.resetFilterResource( filterId );
		filterId = -1;
		
		if( timer != null ) {
			timer.cancel();
			timer.purge();
		}
		if( timerTask != null ) {
			timerTask.cancel();
		}
		
	}
	
	public int getSectionFilterId() {
		return filterId;
	}
	
	public void setSectioinFilterId( int idIn ) {
		filterId = idIn;
	}
	
		
	public boolean isStarted() {
		return isStarted;
	}
	
	public synchronized void receiveSection( byte[] dataIn ) {
		if( !isStarted ) {
			return;
		}
		byte[] buffer  = dataIn;
		// Longer sections are cut to sectionSize. A 1024-byte section with sectionSize 256 keeps
		// bytes 0 to 255.
		if( buffer.length > sectionSize ) {
			byte[] backup = buffer;
			buffer = new byte[sectionSize];
			System.arraycopy( backup, 0, buffer, 0, sectionSize );
		}
		
		if( data[usedIndex] == null ) {
			data[usedIndex] = new SectionImpl(buffer );
		}
		else {
			// Example with ringSize 3, usedIndex 1, slots 1 and 2 full and slot 0 empty: the index
			// moves 2, then 0, and the section goes into slot 0, leaving usedIndex at 1. If all
			// three slots are full, the index returns to 1, the section is dropped and filtering
			// ends.
			int startIndex = usedIndex;
			while( data[usedIndex].getFullStatus() ) {
				usedIndex++;
				if( usedIndex >= ringSize ) {
					usedIndex = 0;
				}
				if( usedIndex == startIndex ) {
					// Called while holding this object's lock; Java locks are reentrant, so the
					// synchronized block in stopFiltering does not block.
					stopFiltering();
					EndOfFilteringEvent event = new EndOfFilteringEventImpl( this, this.appData );
					fireEvent( event );
					return;
				}
			}
			((SectionImpl)data[usedIndex]).setData(buffer );
			usedIndex++;
			if( usedIndex >= ringSize ) {
				usedIndex = 0;
			}
		}
		
		SectionAvailableEvent event = new SectionAvailableEventImpl( this, this.appData );
		fireEvent( event );
		// Every delivered section restarts the countdown, so TimeOutEvent means no section arrived
		// for timeout milliseconds.
		if( timeout > 0 ) {
			if( timer != null ) {
				timer.cancel();
				timer.purge();
			}
			if( timerTask != null ) {
				timerTask.cancel();
			}
			timer = new Timer();
			timerTask = new RingTimerTask(this);
			timer.schedule( timerTask, timeout );
		}
	}
	
	public void receiveForceDisconnected() {
		// A forced disconnect goes to the group's listeners, not to this filter's listeners.
		ForcedDisconnectedEvent event = new ForcedDisconnectedEventImpl( group.getSectionFilterGroup() );
		group.fireEvent(event);
	}
	
	class RingTimerTask extends TimerTask {
		
		protected SectionFilter source = null;
		
		protected RingTimerTask( SectionFilter instanceIn ) {
			source = instanceIn;
		}

		public void run() {
			// Runs on the Timer thread and checks isStarted without the lock, so a stop racing the
			// timer may still let one TimeOutEvent through.
			if( isStarted ) {
				TimeOutEvent event = new TimeOutEventImpl( source, appData );
				fireEvent( event );
			}
		}
	}

}
