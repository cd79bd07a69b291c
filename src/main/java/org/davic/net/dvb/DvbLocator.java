package org.davic.net.dvb;

import org.davic.net.InvalidLocatorException;
import org.davic.net.Locator;

/**
 The DvbLocator represents an address of an entity conveying DVB multiplexed data. 
 */
public class DvbLocator extends Locator
{
	/**
	 * Each id uses -1 for "not given", and the constructors reject anything below -1.
	 * component_tags and path are null when absent.
	 */
	private int original_network_id;
	private int transport_stream_id;
	private int service_id;
	private int event_id;
	private int[] component_tags = null;
	private String path = null;
	private String locatorurl = null;

	/**
	 * Resets all locator fields to their unset values.
	 */
	private void initDefaults()
	{
		original_network_id = -1;
		transport_stream_id = -1;
		service_id = -1;
		event_id = -1;
		path = null;
		component_tags = null;
	}

	/**
	 * Extend InvalidLocatorException class
	 */
	class InvalidLocatorExceptionEx extends InvalidLocatorException
	{
		protected InvalidLocatorExceptionEx()
		{
			super();
		}

		protected InvalidLocatorExceptionEx(String reason )
		{
			super(reason);
		}
	};

	/**
	 * Parses a hexadecimal string to int
	 * 
	 * @param    strInt -  string
	 * @return   int
	 */
	private int getIntFromParameter(String strInt) throws InvalidLocatorException
	{
		int result = -1;
		int radix = 16;
		try{
			// Fields are hexadecimal, so "233a" gives 9018. A leading minus sign is accepted, so
			// "-1" yields -1. Values beyond int range throw as "not a number".
			result = Integer.parseInt(strInt, radix);
		}
		catch(NumberFormatException e)
		{
			throw new InvalidLocatorExceptionEx("not a number");
		}

		return result;
	}

	/**
	 * Create a new DVB Locator.
	 * 
	 * @param    onid        original network id
	 * @param    tsid        transport stream id
	 * @return   none
	 */
	public DvbLocator(int onid, int tsid) throws InvalidLocatorException
	{
		super(null);
		this.initDefaults();

		if(onid < -1) 
			throw new InvalidLocatorExceptionEx("invalid original_network_id");
		if(tsid < -1) 
			throw new InvalidLocatorExceptionEx("invalid transport_stream_id");

		original_network_id = onid;
		transport_stream_id = tsid;
	}

	/**
	 * Create a new DVB Locator.
	 * 
	 * @param    onid        original network id
	 * @param    tsid        transport stream id
	 * @param    serviceid   service id
	 * @return   none
	 */
	public DvbLocator(int onid, int tsid, int serviceid) throws InvalidLocatorException
	{
		super(null);
		this.initDefaults();
		if(onid < -1) 
			throw new InvalidLocatorExceptionEx("invalid original_network_id");
		if(tsid < -1) 
			throw new InvalidLocatorExceptionEx("invalid transport_stream_id");
		if(serviceid < -1) 
			throw new InvalidLocatorExceptionEx("invalid service_id");
		original_network_id = onid;
		transport_stream_id = tsid;
		service_id = serviceid;
	}

	/**
	 * Create a new DVB Locator.
	 * 
	 * @param    onid        original network id
	 * @param    tsid        transport stream id
	 * @param    serviceid   service id
	 * @param    eventid     event id
	 * @return   none
	 */
	public DvbLocator(int onid, int tsid, int serviceid, int eventid) throws InvalidLocatorException
	{
		super(null);
		this.initDefaults();
		if(onid < -1) 
			throw new InvalidLocatorExceptionEx("invalid original_network_id");
		if(tsid < -1) 
			throw new InvalidLocatorExceptionEx("invalid transport_stream_id");
		if(serviceid < -1) 
			throw new InvalidLocatorExceptionEx("invalid service_id");
		if(eventid < -1) 
			throw new InvalidLocatorExceptionEx("invalid event_id");
		original_network_id = onid;
		transport_stream_id = tsid;
		service_id = serviceid;
		event_id = eventid;
	}

	/**
	 * Create a new DVB Locator.
	 * 
	 * @param    onid         original network id
	 * @param    tsid         transport stream id
	 * @param    serviceid    service id
	 * @param    eventid      event id
	 * @param    componenttag media stream component tag
	 * @return   none
	 */
	public DvbLocator(int onid, int tsid, int serviceid, int eventid, int componenttag) throws InvalidLocatorException
	{
		super(null);
		this.initDefaults();
		if(onid	< -1) 
			throw new InvalidLocatorExceptionEx("invalid original_network_id");
		if(tsid < -1) 
			throw new InvalidLocatorExceptionEx("invalid transport_stream_id");
		if(serviceid < -1) 
			throw new InvalidLocatorExceptionEx("invalid service_id");
		if(eventid < -1) 
			throw new InvalidLocatorExceptionEx("invalid event_id");
		if(componenttag < -1) 
			throw new InvalidLocatorExceptionEx("invalid component_tag");

		original_network_id = onid;
		transport_stream_id = tsid;
		service_id = serviceid;
		event_id = eventid;
		// A tag of -1 means no component, which leaves component_tags null.
		if(componenttag != -1)
		{
			component_tags = new int[1];
			component_tags[0]=componenttag;
		}
	}
	
	/**
	 * Create a new DVB Locator.
	 * 
	 * @param	onid			 original network id
	 * @param	tsid			 transport stream id
	 * @param	serviceid		 service id
	 * @param	eventid			 event id
	 * @param	componenttags[]  media stream component tags
	 * @return	none
	 */
	public DvbLocator(int onid, int tsid, int serviceid, int eventid, int[] componenttags) throws InvalidLocatorException
	{
		super(null);
		this.initDefaults();
		if(onid < -1) 
			throw new InvalidLocatorExceptionEx("invalid original_network_id");
		if(tsid < -1) 
			throw new InvalidLocatorExceptionEx("invalid transport_stream_id");
		if(serviceid < -1) 
			throw new InvalidLocatorExceptionEx("invalid service_id");
		if(eventid < -1) 
			throw new InvalidLocatorExceptionEx("invalid event_id");
		if(componenttags != null)
		{
			for(int i=0; i<componenttags.length; ++i)
			{
				// Component tags have no unset value, so every entry must be zero or more. A null
				// array means no tags.
				if(componenttags[i] < 0) 
					throw new InvalidLocatorExceptionEx("invalid component_tags[" + i + "]");
			}
		}
		original_network_id = onid;
		transport_stream_id = tsid;
		service_id = serviceid;
		event_id = eventid;
		// The array is stored as given, not copied.
		component_tags = componenttags;
	}
	
	/**
	 * Create a new DVB Locator.
	 * 
	 * @param	onid			 original network id
	 * @param	tsid			 transport stream id
	 * @param	serviceid		 service id
	 * @param	eventid			 event id
	 * @param	componenttags[]  media stream component tags
	 * @param	filepath		 filename on the file system
	 * @return	none
	 */
	public DvbLocator(int onid, int tsid, int serviceid, int eventid, int[] componenttags, String filePath) throws InvalidLocatorException
	{
		super(null);
		if(onid < -1) throw new InvalidLocatorExceptionEx("invalid original_network_id");
		if(tsid < -1) throw new InvalidLocatorExceptionEx("invalid transport_stream_id");
		if(serviceid < -1) throw new InvalidLocatorExceptionEx("invalid service_id");
		if(eventid < -1) throw new InvalidLocatorExceptionEx("invalid event_id");
		if(componenttags != null)
		{
			for(int i=0; i<componenttags.length; ++i)
			{
				if(componenttags[i] < 0) throw new InvalidLocatorExceptionEx("invalid component_tags[" + i + "]");
			}
		}
		original_network_id = onid;
		transport_stream_id = tsid;
		service_id = serviceid;
		event_id = eventid;
		component_tags = componenttags;
		path = filePath;
	}	
	
	/**
	 * Create a new DVB Locator from a url string.
	 * 
	 * @param    url
	 * @return   none
	 */
	public DvbLocator(String url) throws InvalidLocatorException
	{
		super(null);
		this.initDefaults();

		// Backslashes become slashes first, so a Windows-style path still splits off as the path
		// part.
		url = url.replace('\\', '/');

		// The scheme match ignores case.
		if( !url.regionMatches(true, 0, "dvb://", 0, 6) && 
			!url.regionMatches(true, 0, "rawipqam://", 0, 11) )
			throw new InvalidLocatorExceptionEx("The string does not start with 'dvb://'");

		if (true == url.regionMatches(true, 0, "rawipqam://", 0, 11))
		{
			// Save m_url variable as locatorurl
			locatorurl = url;
		}
		else
		{
			String s = url.substring(6); // strip off the 'dvb://' part

			// strip off the final /path

			int path_index = s.indexOf("/");
			if(path_index >= 0)
			{
				// The path keeps its leading slash and is cut at the first slash, so it may hold
				// further slashes.
				path = s.substring(path_index);
				s = s.substring(0, path_index);
			}

			// strip off the ;event_id part

			int event_index = s.indexOf(";");
			if(event_index >= 0)
			{
				// The event id follows ';' after the ids. An empty value after ';' leaves event_id
				// at -1.
				String strEvent = s.substring(event_index + 1);
				s = s.substring(0, event_index);
				if(strEvent.length() > 0)
				{
					event_id = getIntFromParameter(strEvent);
					if(event_id < -1) 
						throw new InvalidLocatorExceptionEx("invalid event_id");
				}
			}

			String[] ids = new String[4];
			int item = 0;
			int next;

			// search for the '.' delimiters

			do
			{
				// At most three '.'-separated ids are split off. Whatever remains, dots included,
				// becomes ids[3], the component list. "233a.4.1044.1&2" gives "233a", "4", "1044"
				// and "1&2".
				next = s.indexOf(".");
				if(next >= 0 && item < 3)
				{
					ids[item] = s.substring(0,next);
					s = s.substring(next+1);
					item++;
				}
			}
			while(next >= 0 && item < 3);

			if(s.length() > 0) // else, string ended with a '.'
			{
				ids[item] = s;
				item++;
			}

			if(item < 2)
				throw new InvalidLocatorExceptionEx("Original Network ID and/or Transport Stream ID");

			if(ids[0].length() == 0)
				original_network_id = -1;
			else
			{
				original_network_id = getIntFromParameter(ids[0]);
				if(original_network_id < -1) 
					throw new InvalidLocatorExceptionEx("invalid original_network_id");
			}

			if(ids[1] == null || ids[1].length() == 0)
				transport_stream_id = -1;
			else
			{
				transport_stream_id = getIntFromParameter(ids[1]);
				if(transport_stream_id < -1) 
					throw new InvalidLocatorExceptionEx("invalid transport_stream_id");
			}

			if(ids[2] == null || ids[2].length() == 0)
				service_id = -1;
			else
			{
				service_id = getIntFromParameter(ids[2]);
				if(service_id < -1) 
					throw new InvalidLocatorExceptionEx("invalid service_id");
			}

			if (item == 4)
			{
				String[] strComponent_tag = new String[10];
				int component_count = 0;
				s = ids[3];
				// search for the '&' delimiters

				do
				{
					next = s.indexOf("&");
					// Splitting stops at a leading '&' or after nine pieces, and the rest becomes
					// the last tag, so at most ten tags fill the array. Any '&' left in that rest
					// fails to parse. "1&2&3" gives tags 1, 2, 3.
					if(next > 0 && component_count < 9)
					{
						strComponent_tag[component_count] = s.substring(0,next);
						component_count++;
						s = s.substring(next+1);
					}
				}
				while(next > 0 && component_count < 9);

				if(s.length() > 0) // else, string ended with a '&'
				{
					strComponent_tag[component_count] = s;
					component_count++;
				}

				component_tags = new int[component_count];

				for (int i = 0; i < component_count; i++)
				{
					component_tags[i] = getIntFromParameter(strComponent_tag[i]);
					if(component_tags[i] < 0) 
						throw new InvalidLocatorExceptionEx("invalid component_tags[" + i + "]");
				}
			}
		}
	}

	/**
	 * Returns the sequence of component tags. If empty array will not be null.
	 *
	 * @return value
	 */
	public int[] getComponentTags()
	{
		// Callers always get an array. When tags exist, the stored array itself is returned.
		return (component_tags == null) ? new int[0] : component_tags;
	}

	/**
	 * Returns the event_id.
	 *
	 * @return value
	 */
	public int getEventId()
	{
		return event_id;
	}

	/**
	 * Returns the filename on the file system.
	 *
	 * @return value
	 */
	public String getFilePath()
	{
		return path;
	}

	/**
	 * Returns the original_network_id.
	 * 
	 * @return    original_network_id
	 */
	public int getOriginalNetworkId()
	{
		return original_network_id;
	}

	/**
	 * Returns the transport_stream_id.
	 * 
	 * @return    transport_stream_id
	 */
	public int getTransportStreamId()
	{
		return transport_stream_id;
	}

	/**
	 * Returns the service_id.
	 * 
	 * @return    service_id
	 */
	public int getServiceId()
	{
		return service_id;
	}
	
	/**
	 * Returns a String representation of this Locator, as required for representing a Locator 
	 * for use in a URI or URL. This is equivalent to calling toString unless that method has 
	 * been overridden in a subclass.
	 */
	public String toExternalForm()
	{
		if( null != locatorurl )
		{
			// rawipqam strings are returned unchanged.
			m_url = locatorurl;
		}
		// The string is built once and cached in m_url. The fields it uses are private with no
		// setters, so the cache does not go stale.
		if(null == m_url)
		{
			StringBuffer url = new StringBuffer();
			url.append("dvb://");

			// An unset id (-1) is left empty, as the parser reads an empty id.
			if(original_network_id != -1)
				url.append(Integer.toHexString(original_network_id));
			url.append(".");

			if(transport_stream_id != -1)
				url.append(Integer.toHexString(transport_stream_id));

			// Without a service id, component tags and the event id are left out of the string.
			if (service_id != -1)
			{
				url.append(".");
				url.append(Integer.toHexString(service_id));

				if(null != component_tags && component_tags.length > 0)
				{
					url.append(".");
					url.append(Integer.toHexString(component_tags[0]));
					for (int i = 1; i < component_tags.length; i++)
					{
						url.append("&");
						url.append(Integer.toHexString(component_tags[i]));
					}
				}

				if (event_id != -1)
				{
					url.append(";");
					url.append(Integer.toHexString(event_id));
				}
			}
			if ( (null != path) && (path.length() > 0))
			{
				url.append(path);
			}
			m_url = url.toString();
		}

		return m_url;
	}	
}
