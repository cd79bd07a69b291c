/*
 * Gives ChannelScanFailureEvent a public constructor, so the scan engine can report a failure
 * reason together with the tuning parameters it applies to.
 */
package impl.ngb.toolkit.channelscan;

import org.ixnelix.broadcast.dvb.tuning.TuningParameters;
import org.ixnelix.toolkit.channelscan.ChannelScanEngine;
import org.ixnelix.toolkit.channelscan.ChannelScanFailureEvent;

public class ChannelScanFailureEventImpl extends ChannelScanFailureEvent 
{
	private static final long serialVersionUID = -347989484451617040L;

	public ChannelScanFailureEventImpl(ChannelScanEngine source,
			int failureReason, TuningParameters param) {
		
		super(source, failureReason, param);
	}
}
