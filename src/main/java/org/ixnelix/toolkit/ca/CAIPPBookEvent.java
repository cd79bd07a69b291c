/*
 * Booking event wrapping one CABOOKIPP offer, plus service, network and transport stream ids. The
 * ids start at 0 and are set afterwards through the setters.
 */
package org.ixnelix.toolkit.ca;

public class CAIPPBookEvent extends CAEvent {

	private CABOOKIPPInfo mCaippinfo = null;
	private int serviceID = 0;
	private int networkID = 0;
	private int tsID = 0;
	/**
	 * ipp must be a CABOOKIPPInfo: any other CABOOKIPP implementation makes the cast throw
	 * ClassCastException, while null passes through.
	 */
	public CAIPPBookEvent(CABOOKIPP ipp)
	{
		super();
		System.out.println("class CAIPPBookEvent devuser ");
		mCaippinfo = (CABOOKIPPInfo)ipp;
	}
	public CABOOKIPP getCAIpp()
	{
		return mCaippinfo;
	}
	public int getServiceID()
	{
		return serviceID;
	}
	public void setServiceID(int mserviceID)
	{
		serviceID = mserviceID;
	}
	public int getNetworkID()
	{
		return networkID;
	}
	public void setNetworkID(int mnetworkID)
	{
		networkID = mnetworkID;
	}
	public int getTsID()
	{
		return tsID;
	}	
	public void setTsID(int mtsID)
	{
		tsID = mtsID;
	}
}
