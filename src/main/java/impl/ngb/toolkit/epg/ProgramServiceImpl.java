/*
 * Implements ProgramService over identifiers fixed at construction, plus a cached event list that
 * EPG requests refill and getProgramEvents reads. While isSync is true, each getProgramEvents call
 * clears the list and reloads every event from the manager before filtering. The request classes
 * set it to false after filling the list, so readers see their selection instead. Present and
 * following events are always fetched from the manager, not from the cache.
 */
package impl.ngb.toolkit.epg;

import java.util.Vector;

import org.davic.net.InvalidLocatorException;
import org.davic.net.dvb.DvbLocator;
import org.davic.net.dvb.DvbNetworkBoundLocator;
import org.ixnelix.broadcast.dvb.tuning.DvbcTuningParameters;
import org.ixnelix.toolkit.epg.EPGManager;
import org.ixnelix.toolkit.epg.ProgramEvent;
import org.ixnelix.toolkit.epg.ProgramEventFilter;
import org.ixnelix.toolkit.epg.ProgramService;

public class ProgramServiceImpl implements ProgramService
{
	private DvbNetworkBoundLocator boundLocator;
	private String serviceName;
	private int logicNum;
	private int service_id;
	private int transport_stream_id;
	private int original_network_id;
	private int network_id;
	private EPGManagerImpl epgManager = null;
	/**
	 * Created by the full constructor or lazily by addProgramEvent; the no-argument constructor
	 * leaves it null.
	 */
	protected Vector<ProgramEvent> eventVector = null;
	private boolean caFreeMode;
	/**
	 * True makes getProgramEvents reload from the manager on each call; false makes it serve the
	 * list as last filled.
	 */
	private boolean isSync = true;
	private int serviceType = 0;
	private DvbcTuningParameters tuningparam = null;

	public ProgramServiceImpl( EPGManagerImpl epgManager, String service_name, int logic_num, int service_id,
			int transport_stream_id, int original_network_id, int network_id, int serviceType,
			boolean ca_free_mode, int frequency) 
	{
		DvbLocator dvbLocator = null;
		this.epgManager = epgManager;
		this.serviceName = service_name;
		this.logicNum = logic_num;
		this.service_id = service_id;
		this.transport_stream_id = transport_stream_id;
		this.original_network_id = original_network_id;
		this.network_id = network_id;
		this.serviceType = serviceType;
		this.caFreeMode = ca_free_mode;
		// Only the frequency differs between instances; the other two tuning arguments are the
		// same for every service.
		this.tuningparam = new  DvbcTuningParameters(frequency, 3, 6875);
		try
		{
			// On InvalidLocatorException the trace is printed, construction continues and
			// dvbLocator stays null for the next step.
			dvbLocator = new DvbLocator(original_network_id, transport_stream_id, service_id);
		} catch (InvalidLocatorException e) {
			e.printStackTrace();
		}
		try
		{
			// If this throws, boundLocator stays null and getDvbLocator returns null.
			this.boundLocator = new DvbNetworkBoundLocator(dvbLocator, network_id);
		} catch (InvalidLocatorException e) {
			e.printStackTrace();
		}
		eventVector = new Vector<ProgramEvent>();
	}
	
	/**
	 * Builds a placeholder with -1 identifiers and the name "unknown". It has no manager, event
	 * list or tuning parameters, and its service type is 0.
	 */
	public ProgramServiceImpl() 
	{
		this.epgManager = null;
		this.boundLocator = null;
		this.serviceName = "unknown";
		this.logicNum = -1;
		this.service_id = -1;
		this.transport_stream_id = -1;
		this.original_network_id = -1;
		this.network_id = -1;
		this.caFreeMode = false;
	}
	
	
	public int getOriginalNetworkID() {
		return original_network_id;
	}
	
	public int getTSID() {
		return transport_stream_id;
	}
	
	public int getServiceID() {
		return service_id;
	}
	
	public EPGManager getEPGManager()
	{
		return epgManager;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public DvbNetworkBoundLocator getDvbLocator()
	{
		return boundLocator;
	}

	public int getNetworkID()
	{
		return  network_id;
	}

	public int getServiceLogicNumber()
	{
		return logicNum;
	}

	public DvbcTuningParameters getTuningParameter() {
		return this.tuningparam;
	}

	public boolean getCAFreeMode()
	{
		return caFreeMode;
	}

	/**
	 * Returns a new array on each call. A null filter keeps every cached event, and no events give
	 * an empty array.
	 */
	public ProgramEvent[] getProgramEvents(ProgramEventFilter filter)
	{
		Vector<ProgramEvent> tempEvents = new Vector<ProgramEvent>();
		if (isSync) {
			clearAllProgramEvent();
			ProgramEvent[] events = epgManager.getAllEvents(this);
			if (events != null)
			{
				System.out.println("################events != null##############");
				for (int j = 0; j < events.length; j++) {
					addProgramEvent(events[j]);
				}
			}
		}
		for(int  i= 0;i<eventVector.size();i++){
			if(filter!=null){
				if(filter.accept(eventVector.get(i))){
					tempEvents.add(eventVector.get(i));
				}
			}
			else{
				tempEvents.add(eventVector.get(i));
			}
		}
		return tempEvents.toArray(new ProgramEvent[tempEvents.size()]);
	}

	public ProgramEvent getPresentProgramEvent()
	{
		return epgManager.getPresentEvent(this);
	}

	public ProgramEvent getFollowingProgramEvent()
	{
		return epgManager.getFollowingEvent(this);
	}

	public void addProgramEvent(ProgramEvent programEvent) {
		if (eventVector == null) {
			eventVector = new Vector<ProgramEvent>();
		}
		eventVector.add(programEvent);
	}

	public void setIsSync(boolean isSync) {
		this.isSync = isSync;
	}

	public void clearAllProgramEvent() {
		eventVector.clear();
	}

	@Override
	public int getServiceType() {
		// Every case returns the value it matched and the fallback returns the stored value too,
		// so any stored type, listed or not, comes back unchanged.
		switch (this.serviceType) {
		case SERVICE_TYPE_RESERVED:
			return SERVICE_TYPE_RESERVED;
		case SERVICE_TYPE_DIGITAL_TELEVISION:
			return SERVICE_TYPE_DIGITAL_TELEVISION;
		case SERVICE_TYPE_DIGITAL_RADIO_SOUND:
			return SERVICE_TYPE_DIGITAL_RADIO_SOUND;
		case SERVICE_TYPE_TELETEXT:
			return SERVICE_TYPE_TELETEXT;
		case SERVICE_TYPE_NVOD_REFERENCE:
			return SERVICE_TYPE_NVOD_REFERENCE;
		case SERVICE_TYPE_NVOD_TIME_SHIFTED:
			return SERVICE_TYPE_NVOD_TIME_SHIFTED;
		case SERVICE_TYPE_MOSAIC:
			return SERVICE_TYPE_MOSAIC;
		case SERVICE_TYPE_DATA_BROADCAST:
			return SERVICE_TYPE_DATA_BROADCAST;
		}
		return this.serviceType;
	}
}
