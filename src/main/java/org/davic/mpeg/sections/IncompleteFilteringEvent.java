/*
 * Concrete SectionFilterEvent that passes the filter and the application's data to its base.
 */
package org.davic.mpeg.sections;

/**
 * The filter stopped before the whole table arrived.
 */
public class IncompleteFilteringEvent extends SectionFilterEvent {

	public IncompleteFilteringEvent(SectionFilter f, Object appData) {
		super(f, appData);
	}
}
