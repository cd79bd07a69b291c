/*
 * Read-only view of the broadcast's current UTC time as the SI tables give it.
 */
package org.ixnelix.broadcast.dvb.si;

import java.util.Date;

/**
 * The broadcast time, from the TDT or TOT.
 */
public interface SITime extends SICommonInformation {
	public Date getUTCTime();
}
