/*
 * ForcedDisconnectedEvent whose only argument, the SectionFilterGroup, is handed to the base event
 * as its source.
 */
package impl.davic.mpeg.sections;

import org.davic.mpeg.sections.ForcedDisconnectedEvent;
import org.davic.mpeg.sections.SectionFilterGroup;

public class ForcedDisconnectedEventImpl extends ForcedDisconnectedEvent {

	public ForcedDisconnectedEventImpl(SectionFilterGroup source) {
		super(source);
	}
}
