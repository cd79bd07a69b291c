/*
 * Concrete TimeOutEvent that passes the filter and the application's data unchanged to the base
 * event.
 */
package impl.davic.mpeg.sections;

import org.davic.mpeg.sections.TimeOutEvent;
import org.davic.mpeg.sections.SectionFilter;

public class TimeOutEventImpl extends TimeOutEvent {

	public TimeOutEventImpl(SectionFilter source, Object appData) {
		super(source, appData);
	}
}
