package org.davic.mpeg.sections;

public class SectionAvailableEvent extends SectionFilterEvent {

	/**
	 * appData is handed back unchanged by getAppData.
	 */
	public SectionAvailableEvent(SectionFilter source, Object appData) {
		super(source, appData);
	}
	
	/**
     * Returns the SectionFilter object that posted this event.
     */
    public Object getSource() {
    	return super.getSource();
    }

}
