package org.davic.mpeg.sections;

public class SectionAvailableEvent extends SectionFilterEvent {

	/**
	 * data is kept as the event's appData and is returned by getAppData.
	 */
	public SectionAvailableEvent(SectionFilter source, Object data) {
		super(source, data);
	}
	
	/**
     * Returns the SectionFilter object that posted this event.
     */
    public Object getSource() {
    	return super.getSource();
    }

}
