package org.davic.mpeg.sections;

import org.davic.resources.ResourceStatusEvent;

public class ForcedDisconnectedEvent extends ResourceStatusEvent {

	/**
	 * The event source is always the SectionFilterGroup passed in here.
	 */
	public ForcedDisconnectedEvent(SectionFilterGroup source) {
		super(source);
	}
	
	/**
     * Returns the SectionFilterGroup associated to this event.
     */
    public Object getSource() {
    	return super.getSource();
    }

}
