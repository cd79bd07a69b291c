/*
 * Concrete ChannelScanSuccessEvent built by the scan engine in the same package. It carries the
 * services found and the tuning parameters they came from.
 */
package impl.ngb.toolkit.channelscan;

import org.ixnelix.broadcast.dvb.si.SIService;
import org.ixnelix.broadcast.dvb.tuning.TuningParameters;
import org.ixnelix.toolkit.channelscan.ChannelScanEngine;
import org.ixnelix.toolkit.channelscan.ChannelScanSuccessEvent;

public class ChannelScanSuccessEventImpl extends ChannelScanSuccessEvent 
{
	private static final long serialVersionUID = 8059397481976182615L;

	protected ChannelScanSuccessEventImpl(ChannelScanEngine source,
			SIService[] resultServices, TuningParameters param) {
		
		super(source, resultServices, param);
	}
}
