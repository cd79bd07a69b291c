package impl.davic.mpeg.sections;

import impl.davic.net.tuning.NetworkInterfaceImpl;

import java.util.Vector;

import org.davic.mpeg.TransportStream;
import org.davic.mpeg.sections.FilterResourceException;
import org.davic.mpeg.sections.ForcedDisconnectedEvent;
import org.davic.mpeg.sections.RingSectionFilter;
import org.davic.mpeg.sections.SectionFilter;
import org.davic.mpeg.sections.SectionFilterGroup;
import org.davic.mpeg.sections.SimpleSectionFilter;
import org.davic.mpeg.sections.TableSectionFilter;
import org.davic.net.tuning.NetworkInterface;
import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.davic.resources.ResourceServer;
import org.davic.resources.ResourceStatusEvent;
import org.davic.resources.ResourceStatusListener;

/**
 * This is the implementation for SectionFilterGroup and it is also the proxy for 
 * exclusive access to NetworkInterface.<br>
 *
 */
public class SectionFilterGroupImpl implements ResourceProxy, ResourceServer {
	
	private SectionFilterGroup group = null;
	private TransportStream transportStream = null;
	/**
	 * ResourceClient that request release current resource
	 */
	private ResourceClient resourceClient = null;
	private Object requestData = null;
	
	/**
	 * TransportStream has been attached?
	 */
	private boolean isAttached = false;
	
	/**
	 * specified the priority given to calls to attach
	 */
	private boolean isHighPriority = false;
	/**
	 * Number of native filters the group holds while attached. Fixed at construction and at least
	 * 1.
	 */
	private int nMaxOccupiedFilters = 0;
	
	private Vector<SectionFilter> vecSectionfilters = null;
    private Vector<ResourceStatusListener> vecResourceStatusListeners = null;
    /**
     * Native filter ids attached to the stream but not held by a started filter. Ids are taken
     * from the front and returned to the back.
     */
    private Vector<Integer> vecUnusedFilterResource = null;
	
    /**
     * Construction
     * @param instanceIn the SectionFilterGroup this object implements
     * @param sectionFilters the number of section filters that can be run concurrently
     * @param resourcePriority specifies the priority given to calls to attach
     * @exception IllegalArgumentException if @sectionFilters less than 1
     */
	protected SectionFilterGroupImpl( SectionFilterGroup instanceIn, int sectionFilters, boolean resourcePriority ) throws IllegalArgumentException {
		if( sectionFilters < 1 ) {
			throw new IllegalArgumentException();
		}
		
		group = instanceIn;
		isHighPriority = resourcePriority;
		nMaxOccupiedFilters = sectionFilters;
		vecSectionfilters = new Vector<SectionFilter>();
		vecResourceStatusListeners = new Vector<ResourceStatusListener>();
		vecUnusedFilterResource = new Vector<Integer>();
		
		SectionFilterGroupManager.addSectionFilterGroup( this );
	}
	
	protected SectionFilterGroup getSectionFilterGroup() {
		return group;
	}
	
	protected int getSectionFilterNumber() {
		return vecSectionfilters.size();
	}
	
	protected boolean isAttached() {
		return isAttached;
	}
	
	
	protected boolean isHighPriority() {
		return isHighPriority;
	}
	
	protected int getReservedFilterResource() {
		// Returns -1 when the pool is empty, for example before attach or after detach.
		if( vecUnusedFilterResource.size() > 0 ) {
			Integer filterId = vecUnusedFilterResource.remove( 0 );
			return filterId.intValue();			
		}
		else {
			return -1;
		}
	}
	
	protected void resetFilterResource( int filterId ) {
			vecUnusedFilterResource.add( new Integer(filterId) );
	}
	
    /**
     * Find the SectionFilter that uses the given filter id.
     */
    protected SectionFilterResource findSectionFilter( int filterId ) {
    	// Returns the first filter holding the id. Callers treat null as no match in this group.
    	for( int i=0; i<vecSectionfilters.size(); i++ ) {
    		SectionFilterResource resource = (SectionFilterResource)vecSectionfilters.get(i);
    		if( resource.getSectionFilterId() == filterId ) {
    			return resource;
    		}
    	}
    	return null;
    }
    
    /**
     * Requesting ResourceClient release exclusive access to the NetworkInterface. 
     * @return true if requested ResourceClient can give ownership of NetworkInterface
     */
    protected boolean requestRelease() {
    	// Needs an attached client, because resourceClient is null while detached. The manager
    	// calls this only for attached groups.
    	return resourceClient.requestRelease(this, requestData );
    }

    
    /**
     * Release exclusive access to the NetworkInterface. 
     */
    protected void releaseFilter() {
    	// detach() clears resourceClient, so keep it for the notification
    	ResourceClient client = resourceClient;
    	// Order: the client releases, detach stops all filters and frees the native ids, then the
    	// saved client is notified and group listeners get ForcedDisconnectedEvent.
    	client.release( this );
    	detach();
    	client.notifyRelease( this );
		ForcedDisconnectedEvent event = new ForcedDisconnectedEventImpl(group);
		fireEvent(event);
    }

	/**
	 * Notifies all registered listeners of the event.
	 */
	protected void fireEvent( ResourceStatusEvent event ) {
		// A null event is ignored. Listeners run in registration order on the caller's thread, over
		// a copy of the list, so a listener may remove itself.
		if( event != null ) {
			Vector<ResourceStatusListener> listeners = new Vector<ResourceStatusListener>( vecResourceStatusListeners );
			for( int i=0; i<listeners.size(); i++ ) {
				listeners.get(i).statusChanged( event );
			}
		}
	}
	
    /**
	 * Gets the ResourceClient associated with this ResourceProxy 
	 * @return a reference to a valid ResourceClient implementation, or null if none is present
	 */
    public ResourceClient getClient() {
    	return resourceClient;
    }

	/**
	 * Add a ResourceStatusEventListener. If a null reference or a listener
	 * is already in the set of listeners, <code>addResourceStatusEventListener</code>
	 * will be ignored.
	 */
	public synchronized void addResourceStatusEventListener(ResourceStatusListener listenerIn) {
		if( listenerIn != null ) {
			if( !vecResourceStatusListeners.contains(listenerIn) ) {
				vecResourceStatusListeners.add( listenerIn );
			}
		}
	}
   
	/**
	 * remove a ResourceStatusEventListener. If the listener
	 * is not in the set of listeners, <code>removeResourceStatusEventListener</code>
	 * will be ignored.
	 */
	public synchronized void removeResourceStatusEventListener(ResourceStatusListener listenerIn) {
		if( listenerIn != null ) {
			vecResourceStatusListeners.remove(listenerIn);
		}
	}
	
	/**
	 * Retrieves the TransportStream acquired by this SectionFilterGroup
	 */
	public TransportStream getSource() {
		return transportStream;
	}
	
	/**
	 * AttachToStream
	 */
	public void attach( NetworkInterface netIfIn, TransportStream streamIn, ResourceClient resourceClientIn, Object requestDataIn ) throws FilterResourceException {
		// Attaching again first detaches, which stops every filter and frees all pooled ids.
		if( isAttached ) {
			detach();
			isAttached = false;
		}
		
		// check filter number ///////////////////////////////////////////////////
		int needToUse = 0;
		// Filters already started with an id keep it, so only the remainder is requested. With
		// nMaxOccupiedFilters 4 and one started filter, 3 new ids are needed.
		for( int i=0; i<vecSectionfilters.size(); i++ ) {
			SectionFilterResource resource = (SectionFilterResource)vecSectionfilters.get(i);
			if( resource.isStarted() && resource.getSectionFilterId()!=-1 ) {
				needToUse++;
			}
		}
		
		needToUse = nMaxOccupiedFilters - needToUse;
		// If the native layer has too few free filters, a low-priority group fails. A
		// high-priority group asks other groups to give theirs up and then checks again.
		if( needToUse > SectionUtils.getUnusedFilterNumber() ) {
			if( !isHighPriority ) {
				throw new FilterResourceExceptionImpl();
			}
			
			//////// request to release Filter /////////////////////////////
			SectionFilterGroupManager.requestReleaseFilter( this, needToUse );
			if( needToUse > SectionUtils.getUnusedFilterNumber() ) {
				throw new FilterResourceExceptionImpl();
			}
		}
		
		// netIfIn must be a NetworkInterfaceImpl, or this cast throws ClassCastException.
		int tunerId = ((NetworkInterfaceImpl)netIfIn).getTunerId();
		int streamId = streamIn.getTransportStreamId();
		for( int i=0; i<vecSectionfilters.size(); i++ ) {
			SectionFilterResource resource = (SectionFilterResource)vecSectionfilters.get(i);
			if( resource.isStarted() && resource.getSectionFilterId()!=-1 ) {
				SectionUtils.attachStream( resource.getSectionFilterId(), tunerId, streamId );
			}
		}
		
		// Each new id is attached to the stream before it is pooled, so startFiltering can use it
		// directly.
		for( int i=0; i<needToUse; i++ ) {
			int id = SectionUtils.requestFilter();
			SectionUtils.attachStream( id, tunerId, streamId );
			vecUnusedFilterResource.add( new Integer(id) );
		}
		
		///////////////////////////////////////////////////////////////////////////
		isAttached = true;
		transportStream = streamIn;
		resourceClient = resourceClientIn;
		requestData = requestDataIn;
	}
	
	public void detach() {
		if( isAttached ) {
			for( int i=0; i<vecSectionfilters.size(); i++ ) {
				SectionFilter sectionFilter = vecSectionfilters.get(i);
				// Stopping a filter returns its id to the pool, so the loop below also releases
				// ids that were in use.
				sectionFilter.stopFiltering();
			}
			while( vecUnusedFilterResource.size() > 0 ) {
				int filterId = vecUnusedFilterResource.remove(0).intValue();
				SectionUtils.detachStream( filterId );
				SectionUtils.releaseFilter( filterId );
			}

			isAttached = false;
			transportStream = null;
			resourceClient = null;
			requestData = null;
		}
	}
	
	public RingSectionFilter newRingSectionFilter( int maxSections, int maxSectionSize ) {
		// The constructor takes section size before ring size, the reverse of this method's
		// parameters.
		RingSectionFilterImpl result = new RingSectionFilterImpl(  this, maxSectionSize, maxSections );
		// Filters stay in the group so that callbacks can find them by id.
		vecSectionfilters.add( result );
		return result;
	}
	
	/* (非 Javadoc)
	 * @see org.davic.mpeg.sections.SectionFilterGroup#newSimpleSectionFilter(int)
	 */
	public SimpleSectionFilter newSimpleSectionFilter(int maxSectionSize) {
		SimpleSectionFilterImpl result = new SimpleSectionFilterImpl( this, maxSectionSize );
		vecSectionfilters.add( result );
		return result;
	}

	
	public TableSectionFilter newTableSectionFilter(int maxSectionSize) {
		TableSectionFilterImpl result = new TableSectionFilterImpl( this, maxSectionSize );
		vecSectionfilters.add( result );
		return result;
	}

	
	
	class  ForcedDisconnectedEventEx extends ForcedDisconnectedEvent {
		protected ForcedDisconnectedEventEx( SectionFilterGroup instanceIn ) {
			super( instanceIn );
		}
	}

	
}
