/*
 * Concrete SectionAvailableEvent that passes the filter and the application's data unchanged to
 * the base event.
 */
package impl.davic.mpeg.sections;

import org.davic.mpeg.sections.SectionAvailableEvent;
import org.davic.mpeg.sections.SectionFilter;

public class SectionAvailableEventImpl extends SectionAvailableEvent {

	public SectionAvailableEventImpl(SectionFilter source, Object appData) {
		super(source, appData);
	}
}
