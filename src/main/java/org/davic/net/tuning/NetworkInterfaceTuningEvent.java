package org.davic.net.tuning;

/**
 The NetworkInterfaceTuningEvent is posted by a NetworkInterface to signal an attempt to establish a layer 2 connection to its TransportStream.
 */
public class NetworkInterfaceTuningEvent extends NetworkInterfaceEvent
{
	/** Construct a NetworkInterfaceTuningEvent
    * @param nwif The NetworkInterface that posts this event
    */
   public NetworkInterfaceTuningEvent(NetworkInterface nwif){
   	// Signals only the start of a tuning attempt; NetworkInterfaceTuningOverEvent reports the
   	// outcome.
   	super(nwif);
   }
} // NetworkInterfaceTuningEvent
