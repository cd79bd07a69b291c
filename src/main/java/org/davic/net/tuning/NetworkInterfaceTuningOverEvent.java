package org.davic.net.tuning;

/**
 The NetworkInterfaceTuningOverEvent is posted by a NetworkInterface on tuning termination. A value indicating whether the tuning was successful can be obtained by calling getStatus(), defined in this class.
 */
public class NetworkInterfaceTuningOverEvent extends NetworkInterfaceEvent
{
	/** If tuning was successful */
	public static final int SUCCEEDED = 0;
	/** If tuning failed */
	public static final int FAILED = 1;
	
	
	private int status;
	
	/** Construct a NetworkInterfaceTuningOverEvent
    * @param nwif The NetworkInterface that posts this event
    * @param status Status of the tuning operation
    */
	public NetworkInterfaceTuningOverEvent(NetworkInterface nwif, int status){
		super(nwif);
		// The status is stored as given and not checked against SUCCEEDED or FAILED, so any other
		// int passes through unchanged to getStatus.
		this.status = status;
	}
	
	/**
	 * Gets the status of the tuning operation.
	 * @return Status of the tuning operation
	 */
	public int getStatus()	{
		return status;
	}	
	
} // NetworkInterfaceTuningOverEvent
