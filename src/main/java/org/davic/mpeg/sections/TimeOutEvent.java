/*
 * Passes the filter and the application's data to SectionFilterEvent.
 */
package org.davic.mpeg.sections;

/**
 * No section arrived within the filter's timeout.
 */
public class TimeOutEvent extends SectionFilterEvent {

	public TimeOutEvent(SectionFilter f, Object appData) {
		super(f, appData);
	}
}
