/*
 * Concrete ChannelScanFinishEvent carrying the engine, the number of transport streams and the
 * number of services found.
 */
package impl.ngb.toolkit.channelscan;

import org.ixnelix.toolkit.channelscan.ChannelScanEngine;
import org.ixnelix.toolkit.channelscan.ChannelScanFinishEvent;

public class ChannelScanFinishEventImpl extends ChannelScanFinishEvent 
{
	private static final long serialVersionUID = -6903153418760142127L;

	/**
	 * Protected, so only this package and subclasses create finish events.
	 */
	protected ChannelScanFinishEventImpl(ChannelScanEngine source,
			int tsCount, int serviceCount) {
		
		super(source, tsCount, serviceCount);
	}
}
