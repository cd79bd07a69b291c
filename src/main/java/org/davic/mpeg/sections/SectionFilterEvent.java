package org.davic.mpeg.sections;

/**
 * This base class is the parent class for SectionFilterEvents signalling to the
 * application the availability of requested PSI and/or SI sections.
 * 
 * 
 */
public class SectionFilterEvent {

	/**
	 * This value is opaque to this class and is handed back unchanged by getAppData.
	 */
	private Object appData = null;
	private SectionFilter source = null;

	public SectionFilterEvent(SectionFilter source, Object appData) {
		this.appData = appData;
		this.source = source;
	}

	/**
	 * Returns the source of the current event, always a SectionFilter object
	 */
	public Object getSource() {
		// The return type is Object for the getSource contract, but the value is always the
		// SectionFilter given to the constructor.
		return source;
	}

	/**
	 * appData: Returns the application defined context data passed when
	 * creating the source filter.
	 */
	public Object getAppData() {
		return appData;
	}

}
