/*
 * Concrete SectionFilterEvent that passes the filter and the application's data to its base.
 */
package org.davic.mpeg.sections;

/**
 * The filter ended: the table is complete or the ring is full.
 */
public class EndOfFilteringEvent extends SectionFilterEvent {

	public EndOfFilteringEvent(SectionFilter f, Object appData) {
		super(f, appData);
	}
}
