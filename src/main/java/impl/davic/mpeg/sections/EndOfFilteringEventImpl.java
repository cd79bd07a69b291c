/*
 * Concrete EndOfFilteringEvent that passes the filter and the application's data unchanged to the
 * base event.
 */
package impl.davic.mpeg.sections;

import org.davic.mpeg.sections.EndOfFilteringEvent;
import org.davic.mpeg.sections.SectionFilter;

public class EndOfFilteringEventImpl extends EndOfFilteringEvent {

	public EndOfFilteringEventImpl(SectionFilter source, Object appData) {
		super(source, appData);
	}
}
