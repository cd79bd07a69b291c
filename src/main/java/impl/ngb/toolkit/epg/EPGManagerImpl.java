/*
 * Serves electronic programme guide data for one tuner by combining an SI database with native
 * calls. The constructor picks the database whose ID equals the tuner ID and asks it for networks;
 * the reply arrives in postEvent, which fills the network lists read by getNetworkIDs and
 * getNetworkName under the same monitor. Every service lookup first rebuilds programServiceVector
 * from the native getAllProgramServices, then searches that list. Event queries wrap native event
 * records into ProgramEventImpl objects with network-bound locators. The retrieve methods run
 * request objects on new threads, and update listeners drive native update listening, with results
 * delivered through setServiceUpdateCall.
 */
package impl.ngb.toolkit.epg;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.davic.net.InvalidLocatorException;
import org.davic.net.dvb.DvbLocator;
import org.davic.net.dvb.DvbNetworkBoundLocator;
import org.ixnelix.broadcast.dvb.si.InvalidPeriodException;
import org.ixnelix.broadcast.dvb.si.SIDatabase;
import org.ixnelix.broadcast.dvb.si.SINetwork;
import org.ixnelix.broadcast.dvb.si.SIRequest;
import org.ixnelix.broadcast.dvb.si.SIRetrieveEvent;
import org.ixnelix.broadcast.dvb.si.SIRetrieveListener;
import org.ixnelix.broadcast.dvb.si.SISuccessRetrieveEvent;
import org.ixnelix.toolkit.epg.EPGManager;
import org.ixnelix.toolkit.epg.EPGRequest;
import org.ixnelix.toolkit.epg.EPGRetrieveListener;
import org.ixnelix.toolkit.epg.EPGUpdateListener;
import org.ixnelix.toolkit.epg.ProgramEvent;
import org.ixnelix.toolkit.epg.ProgramService;
import org.ixnelix.toolkit.epg.ProgramServiceFilter;

public class EPGManagerImpl extends EPGManager implements SIRetrieveListener
{
	/**
	 * Network names in the order the network reply delivered them. postEvent fills it, but no
	 * method shown here reads it.
	 */
	private Vector<String> networkNameVector = null;
	
	/**
	 * Network IDs returned by getNetworkIDs, filled only by postEvent.
	 */
	private Vector<Integer> networkIdVector = null;
	
	/**
	 * Network objects searched by getNetworkName. They are kept in the same order as the ID and
	 * name lists.
	 */
	private Vector<SINetwork> networkVector = null;
	
	/**
	 * Handle of the pending network request. postEvent compares it by reference, so only replies
	 * to this request fill the lists.
	 */
	private SIRequest networkRequest;
	
	/**
	 * Cache of services, cleared and refilled from native data on each getAllServices call. It
	 * also serves as the lock for that rebuild and for the lookups.
	 */
	private Vector<ProgramServiceImpl> programServiceVector = null;
	
	private Vector<EPGUpdateListener> epgUpdateListeners = null;
	
	/**
	 * Tuner ID used both to select the SI database and as the first argument of every native call.
	 */
	private int tuneID;
	
	/**
	 * Used only to print the begin times of present and following events.
	 */
	private SimpleDateFormat mediumDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public EPGManagerImpl(int tuneID) 
	{

		System.out.println("################EPGManagerImpl()##############");
		
		this.tuneID = tuneID;		
		
		programServiceVector = new Vector<ProgramServiceImpl>();
		
		epgUpdateListeners = new Vector<EPGUpdateListener>();
		
		networkIdVector = new Vector<Integer>();
		networkNameVector = new Vector<String>();
		networkVector = new Vector<SINetwork>();
		
		SIDatabase database = null;
		
		SIDatabase[] databases = SIDatabase.getDatabase();
		
		if(databases != null && databases.length > 0){
			for (int i = 0; i < databases.length; i++)
			{
				// The loop does not stop at the first match, so if several databases share the
				// tuner ID, the last one is used.
				if (databases[i].getID() == tuneID)
				{
					System.out.println("###############if(databases[i].getID()==tuneID)########tuneid:" + tuneID);
					database = databases[i];
				}
			}
			// Networks are requested only when a database matches. Otherwise getNetworkIDs stays
			// empty and getNetworkName returns null.
			// postEvent waits for networkRequest, so a fast reply is not dropped.
			if(database != null)
				synchronized (this) {
					networkRequest = database.retrieveNetworks(null, this, -1, null);
				}
			}
	}

	@Override
	public synchronized Integer[] getNetworkIDs() 
	{
		// Returns a fresh array, so callers cannot change the cached list. Before any network
		// reply arrives, the array is empty.
		return networkIdVector.toArray(new Integer[networkIdVector.size()]);
	}

	@Override
	public synchronized String getNetworkName(int networkID) {
		String networkName = null;
		// Returns the name of the first network whose ID matches, or null when there is none.
		for(int i=0; i<networkVector.size(); i++){
			SINetwork nw = networkVector.elementAt(i);
			if(nw.getNetworkID() == networkID){
				networkName = nw.getNetworkName();
				break;
			}
		}						
		return networkName;
	}

	@Override
	public ProgramService getService(int networkID, int logicNumber)
			throws InvalidParameterException 
	{
		System.out.println("################getService(int network_id, int logicNum)##############");
		
		{
			// The service list is rebuilt from native data before every search, so a lookup always
			// reflects the current native state at the cost of a full reload.
			getAllServices();
			ProgramService programService = null;
			
			synchronized (programServiceVector) 
			{
				for (int i = 0; i < programServiceVector.size(); i++) {
				    ProgramServiceImpl tmpProgramServiceImpl = programServiceVector.elementAt(i);
					
				    // Matches on network ID and logic number together. The first match wins and is
				    // marked with setIsSync(true) before it is returned.
				    if (tmpProgramServiceImpl.getNetworkID() == networkID &&
								tmpProgramServiceImpl.getServiceLogicNumber() == logicNumber) {
				    	tmpProgramServiceImpl.setIsSync(true);
				    	
				    	programService = tmpProgramServiceImpl;
						break;
					}
				}
				
				// The exception is thrown while the list lock is still held. Its message reports
				// the list size and the logic number that was asked for.
				if(programService == null){
					throw new InvalidParameterException("programServiceVector.size = " + programServiceVector.size() + " invalid logic number: " + logicNumber);
				}
			}
			
			return programService;
		}
	}

	@Override
	public ProgramService getService(DvbNetworkBoundLocator locator)
			throws InvalidParameterException 
	{
	
		System.out.println("################getService(DvbNetworkBoundLocator serviceLocator)##############");
		System.out.println("serviceLocator:" + locator.toExternalForm());
		
		{
			getAllServices();
			
			ProgramServiceImpl tmpProgramServiceImpl = null;
			DvbNetworkBoundLocator tmpLocator = null;
			
			synchronized (programServiceVector) 
			{
				for (int i = 0; i < programServiceVector.size(); i++)
				{
					tmpLocator = programServiceVector.elementAt(i).getDvbLocator();
					System.out.println("serviceLocator:" + tmpLocator.toExternalForm());
					// Locators are compared with equals, and the first equal entry is marked with
					// setIsSync(true) and returned.
					if (tmpLocator.equals(locator))
					{
						tmpProgramServiceImpl = programServiceVector.elementAt(i);
						tmpProgramServiceImpl.setIsSync(true);
					
						break;
					}
				}
			}
			if(tmpProgramServiceImpl==null){
				System.out.println("################programServiceImpl == null##############");
				throw new InvalidParameterException("invalid service locator");
			}
			return tmpProgramServiceImpl;
		}
	}

	@Override
	public ProgramService[] getServices(ProgramServiceFilter filter)
			throws InvalidParameterException 
	{
		getAllServices();
		
		ProgramServiceImpl programServiceImpl = null;
		
		Vector<ProgramService> tmpProgramServiceVector = new Vector<ProgramService>();
		
        // A null filter is rejected. Otherwise every service the filter accepts is marked with
        // setIsSync(true) and returned, in list order.
        if(filter != null){
        	synchronized (programServiceVector) 
        	{
        		for(int i=0; i<programServiceVector.size(); i++){
        			programServiceImpl = programServiceVector.elementAt(i);
        	    
        			if(filter.accept(programServiceImpl)){
        				programServiceImpl.setIsSync(true);
        		
        				tmpProgramServiceVector.add(programServiceImpl);
        			}
        		}
        	}
        	
      		return tmpProgramServiceVector.toArray(new ProgramService[tmpProgramServiceVector.size()]);
        }
        else
        	throw new InvalidParameterException("invalid ProgramServiceFilter(=null)");
	}
	
	public ProgramService[] getServices()
	{
		getAllServices();
		
		// Unlike the filtered lookups, this returns every service without calling setIsSync on any
		// of them.
		return programServiceVector.toArray(new ProgramService[programServiceVector.size()]);
	}

	@Override
	public EPGRequest retrieveProgramService(Object userdata,
			EPGRetrieveListener listener, DvbNetworkBoundLocator serviceLocator,
			Date fromDate, Date toDate) throws InvalidParameterException,
			InvalidPeriodException 
	{
		System.out.println("################retrieveProgramService(java.lang.Object appData," +
				"EPGRetrieveListener listener, DvbNetworkBoundLocator locator," +
				"java.util.Date beginDate, java.util.Date endDate)##############");
		
		EPGRequestImpl2 epgRequest = null;

		if (serviceLocator == null) {
			throw new InvalidParameterException("locator is null");
		}

		// The start must be strictly earlier than the end: from 10:00 to 10:00 throws
		// InvalidPeriodException. A null locator is rejected before the dates are checked.
		if (fromDate.before(toDate)){
			epgRequest = new EPGRequestImpl2(this, userdata, listener, serviceLocator, fromDate, toDate);
			// The request runs on its own new thread and is returned right after the thread
			// starts, so its work may still be in progress when the caller gets it.
			new Thread(epgRequest).start();
			return epgRequest;
		}
		else{
			System.out.println("beginDate not before endDate");
			throw new InvalidPeriodException("beginDate not before endDate");
		}
	}

	@Override
	public EPGRequest retrieveProgramService(Object userdata,
			EPGRetrieveListener listener, DvbNetworkBoundLocator serviceLocator,
			Date fromDate, int count, boolean isForward)
			throws InvalidParameterException 
	{
		// This variant checks none of its arguments here and starts its request thread at once.
		EPGRequestImpl4 epgRequest = null;

		epgRequest = new EPGRequestImpl4(this, userdata, listener, serviceLocator, 
				fromDate, count, isForward);
		
		new Thread(epgRequest).start();
		
		return epgRequest;
	}

	@Override
	public EPGRequest retrieveProgramServices(Object userdata,
			EPGRetrieveListener listener, ProgramServiceFilter filter) {
		EPGRequestImpl1 epgRequest = null;

		epgRequest = new EPGRequestImpl1(this, userdata, listener, filter);
		
		new Thread(epgRequest).start();
		
		return epgRequest;
	}

	@Override
	public EPGRequest retrieveProgramServices(Object userdata,
			EPGRetrieveListener listener, ProgramServiceFilter filter,
			Date fromDate, Date toDate) throws InvalidPeriodException {
		EPGRequestImpl3 epgRequest = null;
		// A missing date and a reversed period both end in InvalidPeriodException, and both carry
		// the same message.
		if(fromDate !=null && toDate != null){
			if(fromDate.before(toDate)){
				epgRequest = new EPGRequestImpl3(this, userdata, listener, filter, fromDate, toDate);

				new Thread(epgRequest).start();
				
				return epgRequest;
			}
			else{
				System.out.println("beginDate not before endDate");
				throw new InvalidPeriodException("beginDate not before endDate");
			}
		}
		else{
			System.out.println("Param beginDate/endDate is null!");
			throw new InvalidPeriodException("beginDate not before endDate");
		}
	}

	@Override
	public void addUpdateListener(EPGUpdateListener listener) {
		 if(listener != null){
			 epgUpdateListeners.add(listener);
			 
			 // Native update listening starts only when the list goes from empty to one entry.
			 // Adding a second listener, or the same one again, does not start it a second time.
			 if (epgUpdateListeners.size()==1)
			 {
				 startUpdateListener(tuneID);
			 }
		 }
	}

	@Override
	public void removeUpdateListener(EPGUpdateListener listener) {
		if(listener != null){
			epgUpdateListeners.remove(listener);
			
			// Native update listening stops whenever a removal leaves the list empty.
			if (epgUpdateListeners.size()==0)
			{
				stopUpdateListener(tuneID);
			}
		}
	}

	@Override
	public void removeAllServices() 
	{
		// Delegates entirely to the native removeScanResults. The cached service list is left as
		// it is until the next rebuild.
		removeScanResults();
	}
	
	@Override
	public String toString() 
	{
		return "toString";
	}
	
	
	public void getAllServices()
	{
		// The list is rebuilt under its own monitor, so a lookup on another thread never sees it
		// half filled.
		synchronized (programServiceVector)
		{
			System.out.println("################public void getAllServices()##############");
			
			if(programServiceVector==null)
			{
				programServiceVector=new Vector<ProgramServiceImpl>();
			}
			
			// The old entries are cleared before the native call, so a null native result leaves
			// the list empty rather than stale.
			programServiceVector.clear();
			
			ProgramServiceObject[]programServicesTmp=getAllProgramServices(tuneID);
			
			if (programServicesTmp!=null)
			{
				System.out.println("################ProgramServiceObject[] services = getAllProgramServices()!=null##############");
				System.out.println("##############"+programServicesTmp.length);
				for (int i=0; i<programServicesTmp.length; i++)
				{
					// Copies each native record field by field into a new ProgramServiceImpl that
					// refers back to this manager.
					ProgramServiceImpl service = new ProgramServiceImpl(this, programServicesTmp[i].serviceName, programServicesTmp[i].logicNumber, programServicesTmp[i].serviceID, 
							programServicesTmp[i].tsID, programServicesTmp[i].originalNetworkID, programServicesTmp[i].networkID, programServicesTmp[i].serviceType, 
							programServicesTmp[i].CAFreeMode, programServicesTmp[i].freq);
					
					programServiceVector.add(service);
				}
			}
			else
			{
				System.out.println("################ProgramServiceObject[] services = getAllProgramServices()==null##############");
			}
		}
	}
	
	public ProgramEvent[] getAllEvents(ProgramServiceImpl programService)
	{
		
		// The native side is queried with the tuner ID and the service's four identifiers, in the
		// order original network, network, transport stream, service.
		ProgramEventObject[] eventsTmp=getAllProgramEvents(tuneID, programService.getOriginalNetworkID(),
				programService.getNetworkID(), programService.getTSID(), programService.getServiceID());
		
		Vector<ProgramEvent> eventVector=new Vector<ProgramEvent>();
		
		if (eventsTmp!=null)
		{
			System.out.println("################public ProgramEvent[] getAllEvents(ProgramServiceImpl service)!=null##############");
			
			for (int i=0; i<eventsTmp.length; i++)
			{
				// An event whose locator cannot be built is skipped after its stack trace is
				// printed. The remaining events are still converted.
				try
				{
					DvbNetworkBoundLocator eventLocator=new DvbNetworkBoundLocator(
							new DvbLocator(programService.getOriginalNetworkID(), programService.getTSID(), 
									programService.getServiceID(), eventsTmp[i].getEventId()), 
									programService.getNetworkID());
						
					ProgramEventImpl programEvent=new ProgramEventImpl(eventLocator, programService, eventsTmp[i].getTitle(),
	   						eventsTmp[i].getShortDesp(), eventsTmp[i].getLanguageCode(), eventsTmp[i].getBeginDate(),
	   						eventsTmp[i].getDuration(), eventsTmp[i].getNibbles(), eventsTmp[i].isCALockMode());
					
					eventVector.add(programEvent);
				}
				catch (InvalidLocatorException ex)
				{
					ex.printStackTrace();
				}
			}
		}
		else
		{
			System.out.println("################public ProgramEvent[] getAllEvents(ProgramServiceImpl service)==null##############");
		}
		
		// Returns an empty array when the native side gives no events.
		return eventVector.toArray(new ProgramEvent[eventVector.size()]);
	}
	
	public static int[] getAllTuners()
	{
		return native_getAllTuners();
	}

	/**
	 * Runs under the same monitor as the constructor's request, so the reply cannot be handled
	 * before networkRequest is assigned.
	 */
	@Override
	public synchronized void postEvent(SIRetrieveEvent event) 
	{
		System.out.println("################postEvent(SIRetrieveEvent event)###############");
		
		// The lists are emptied before the event is inspected. A failure event, or a reply to some
		// other request, therefore leaves all three lists empty.
		networkVector.clear();
		networkIdVector.clear();
		networkNameVector.clear();
		networkVector.removeAllElements();
		networkIdVector.removeAllElements();
		networkNameVector.removeAllElements();
		
		if(event instanceof SISuccessRetrieveEvent){
			SISuccessRetrieveEvent successEvent = (SISuccessRetrieveEvent)event;
			
			// Reference comparison: only the reply to this manager's own network request is used.
			if(((SIRequest)successEvent.getSource()) == networkRequest){
				System.out.println("################if(((SIRequest)event2.getSource())==networkRequest)###############");
				
				Enumeration netWorkEnumeration = successEvent.getResult();
			    
				while(netWorkEnumeration.hasMoreElements()){
					// Each network adds one entry to all three lists, which keeps their indices
					// aligned.
					SINetwork network = (SINetwork)netWorkEnumeration.nextElement();
					
					networkNameVector.add(network.getNetworkName());
					networkIdVector.add(network.getNetworkID());								
					
					networkVector.add(network);				
				}
			}
		}
	}
	
	public ProgramEvent getPresentEvent(ProgramServiceImpl programService)
	{
		// Returns null when the native side has no present event or when the event locator cannot
		// be built.
		ProgramEventObject programEventObject=getPresentProgramEvent
				(tuneID, programService.getOriginalNetworkID(), programService.getNetworkID(), 
						programService.getTSID(), programService.getServiceID());
		
		ProgramEventImpl programEventImpl=null;
		
		if (programEventObject!=null)
		{
			try
			{
				DvbNetworkBoundLocator eventLocator=new DvbNetworkBoundLocator(
						new DvbLocator(programService.getOriginalNetworkID(), programService.getTSID(), 
								programService.getServiceID(), programEventObject.getEventId()), 
								programService.getNetworkID());
				
				programEventImpl=new ProgramEventImpl(eventLocator, programService, programEventObject.getTitle(),
						programEventObject.getShortDesp(), programEventObject.getLanguageCode(), programEventObject.getBeginDate(), 
						programEventObject.getDuration(), programEventObject.getNibbles(), programEventObject.isCALockMode());
				
				System.out.println("########################present event :"+mediumDateFormat.format(programEventImpl.getBeginDate()));
			}
			catch (InvalidLocatorException ex)
			{
				ex.printStackTrace();
			}
		}
		
		return programEventImpl;
	}
	
	public ProgramEvent getFollowingEvent(ProgramServiceImpl programService)
	{
		// Same conversion as getPresentEvent, but for the following event; it returns null in the
		// same cases.
		ProgramEventObject programEventObject=getFollowingProgramEvent
				(tuneID, programService.getOriginalNetworkID(), programService.getNetworkID(), 
						programService.getTSID(), programService.getServiceID());
		
		ProgramEventImpl programEventImpl=null;
		
		if (programEventObject!=null)
		{
			try
			{
				DvbNetworkBoundLocator eventLocator=new DvbNetworkBoundLocator(
						new DvbLocator(programService.getOriginalNetworkID(), programService.getTSID(), 
								programService.getServiceID(), programEventObject.getEventId()), 
								programService.getNetworkID());
				
				programEventImpl=new ProgramEventImpl(eventLocator, programService, programEventObject.getTitle(),
						programEventObject.getShortDesp(), programEventObject.getLanguageCode(), programEventObject.getBeginDate(), 
						programEventObject.getDuration(), programEventObject.getNibbles(), programEventObject.isCALockMode());
				
				System.out.println("########################following event :"+mediumDateFormat.format(programEventImpl.getBeginDate()));
			}
			catch (InvalidLocatorException ex)
			{
				ex.printStackTrace();
			}
		}
		
		return programEventImpl;
	}
	
	public void setServiceUpdateCall(ProgramServiceObject[] programServiceObjects)
	{
		Vector<ProgramServiceImpl> programServiceImpls=new Vector<ProgramServiceImpl>();
		
		for (int i=0; i<programServiceObjects.length; i++)
		{
			// Builds services the same way getAllServices does, but into a fresh list, leaving the
			// cached programServiceVector untouched.
			ProgramServiceImpl service = new ProgramServiceImpl(this, programServiceObjects[i].serviceName, programServiceObjects[i].logicNumber, programServiceObjects[i].serviceID, 
					programServiceObjects[i].tsID, programServiceObjects[i].originalNetworkID, programServiceObjects[i].networkID, programServiceObjects[i].serviceType, 
					programServiceObjects[i].CAFreeMode, programServiceObjects[i].freq);
			
			// Every service in an update is marked with setIsSync(true) before listeners see it.
			service.setIsSync(true);
			
			programServiceImpls.add(service);
		}
		
		EPGUpdateEventImpl updateEvent=new EPGUpdateEventImpl(this, programServiceImpls.toArray(
				new ProgramServiceImpl[programServiceImpls.size()]));
		
		// Listeners are copied to an array first, so a listener that removes itself inside
		// onUpdate does not disturb delivery to the others.
		EPGUpdateListener[] listeners = epgUpdateListeners.toArray(new EPGUpdateListener[0]);
		for (int i = 0; i < listeners.length; i++){
			listeners[i].onUpdate(updateEvent);
		}
	}
	
    static
    {
        // Loads the same native library as the scan engine when the class is initialised, before
        // any native method below is used.
        System.loadLibrary("ngbj_jni");
    }
    
    public native void startUpdateListener(int tunerID);    
    
    public native void stopUpdateListener(int tunerID);
    
	public static native int[] native_getAllTuners();
	
	public static native ProgramEventObject getPresentProgramEvent(int tunerID, int originalNetworkID, 
			int networkID, int TSID, int serviceID);
	
	public static native ProgramEventObject getFollowingProgramEvent(int tunerID, int originalNetworkID, 
			int networkID, int TSID, int serviceID);
	
	public static native ProgramServiceObject[] getAllProgramServices(int tunerID);
	
	public static native ProgramEventObject[] getAllProgramEvents(int tunerID, int originalNetworkID, 
			int networkID, int TSID, int serviceID);
	
	/**
	 * Unlike the other native queries, this is an instance method and takes no tuner ID.
	 */
	public final native void removeScanResults();
}
