/*
 * Single-shot section filter that keeps at most one section and uses a filter id borrowed from its
 * SectionFilterGroupImpl. startFiltering drops any previously held section, takes an id from the
 * group's unused pool, starts native filtering and arms a one-shot timeout. The first section that
 * arrives while started is stored. Filtering then stops, which returns the id to the group, and a
 * SectionAvailableEvent is fired. The timer task fires TimeOutEvent only while the filter is still
 * started and holds no full section.
 */
package impl.davic.mpeg.sections;

import java.util.Timer;
import java.util.TimerTask;

import org.davic.mpeg.NotAuthorizedException;
import org.davic.mpeg.sections.ConnectionLostException;
import org.davic.mpeg.sections.FilterResourceException;
import org.davic.mpeg.sections.ForcedDisconnectedEvent;
import org.davic.mpeg.sections.IllegalFilterDefinitionException;
import org.davic.mpeg.sections.SectionAvailableEvent;
import org.davic.mpeg.sections.SectionFilter;
import org.davic.mpeg.sections.SimpleSectionFilter;
import org.davic.mpeg.sections.TimeOutEvent;

public class SimpleSectionFilterImpl extends SimpleSectionFilter  implements SectionFilterResource {

	protected SectionFilterGroupImpl group = null;
	
	protected int filterId = -1;
	
	protected SimpleSectionFilterImpl( SectionFilterGroupImpl instanceIn, int bufferSizeIn ) {
		super( instanceIn.getSectionFilterGroup(), bufferSizeIn );
		group = instanceIn;
	}
	
	// method to start filtering.
	public void startFiltering( Object requestData, int PID, int tableID, int offset, 
										byte[] filterValue, byte[] filterMask, 
										byte[] exFilterValue, byte[] exFilterMask)
													throws FilterResourceException, IllegalFilterDefinitionException, NotAuthorizedException, ConnectionLostException {
		// Restarting a running filter does nothing and keeps the old definition and appData.
		if( isStarted ) {
			return;
		}
		super.startFiltering( requestData, PID, tableID, offset, filterValue, filterMask, exFilterValue, exFilterMask );

		this.appData = requestData;
		// A restart empties and drops the section from the previous run before any new one can
		// arrive.
		if( data != null ) {
			data.setEmpty();
			data = null;
		}
		
		// request filter on SectionFilterGroup//////
		if( filterId == -1 ) {
			// Same rule as the ring filter: an id set beforehand is reused, and an empty pool
			// raises FilterResourceExceptionImpl.
			filterId = group.getReservedFilterResource();
			if( filterId == -1 ) {
				throw new FilterResourceExceptionImpl();
			}
		}
		
		SectionUtils.startFiltering( filterId, PID, tableID, offset, 
							filterValue, filterMask, 
							exFilterValue, exFilterMask);
		
		
		// Only a positive timeout arms a timer; the old timer is cancelled so at most one is
		// pending.
		if( timeout > 0 ) {
			if( timer != null ) {
				timer.cancel();
				timer.purge();
			}
			if( timerTask != null ) {
				timerTask.cancel();
			}
			timer = new Timer();
			timerTask = new SimpleTimerTask(this);
			timer.schedule( timerTask, timeout );
		}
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
		// The native filter is stopped before the id returns to the pool, so no other filter is
		// handed an id that is still filtering.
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
		if( data != null ) {
			data.setEmpty();
			data = null;
		}
		byte[] buffer  = dataIn;
		// Longer sections are cut to their first sectionSize bytes.
		if( buffer.length > sectionSize ) {
			byte[] backup = buffer;
			buffer = new byte[sectionSize];
			System.arraycopy( backup, 0, buffer, 0, sectionSize );
		}
		
		data = new SectionImpl(buffer );
		// Filtering stops before the event fires, so listeners see a stopped filter with its id
		// already back in the pool and can call startFiltering again.
		stopFiltering();
		SectionAvailableEvent event = new SectionAvailableEventImpl( this, this.appData );
		fireEvent( event );
	}
	
	public void receiveForceDisconnected() {
		// A forced disconnect is reported to the group's listeners.
		ForcedDisconnectedEvent event = new ForcedDisconnectedEventImpl( group.getSectionFilterGroup() );
		group.fireEvent(event);
	}
	
	class SimpleTimerTask extends TimerTask {
		
		protected SectionFilter source = null;
		
		protected SimpleTimerTask( SectionFilter instanceIn ) {
			source = instanceIn;
		}

		public void run() {
			if( isStarted ) {
				// After receiveSection the filter is already stopped, so in practice this fires
				// only when no section came within timeout.
				if( data == null || !data.getFullStatus() ) {
					TimeOutEvent event = new TimeOutEventImpl( source, appData );
					fireEvent( event );
				}
			}
		}
	}
	
}
