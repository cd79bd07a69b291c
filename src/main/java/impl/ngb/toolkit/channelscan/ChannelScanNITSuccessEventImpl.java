/*
 * Concrete ChannelScanNITSuccessEvent carrying the engine and the transport streams it reports,
 * passed to the base unchanged.
 */
package impl.ngb.toolkit.channelscan;

import org.ixnelix.broadcast.dvb.si.SITransportStream;
import org.ixnelix.toolkit.channelscan.ChannelScanEngine;
import org.ixnelix.toolkit.channelscan.ChannelScanNITSuccessEvent;

public class ChannelScanNITSuccessEventImpl extends ChannelScanNITSuccessEvent 
{
	private static final long serialVersionUID = 4412739019387705822L;

	/**
	 * Protected, so only this package and subclasses create it.
	 */
	protected ChannelScanNITSuccessEventImpl(ChannelScanEngine source,
			SITransportStream[] tss) {
		
		super(source, tss);
	}
}
