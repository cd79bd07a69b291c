/*
 * Event to hide a popup, carrying service, network and ts IDs. The no-argument constructor leaves
 * all three at 0, the same as their field defaults.
 */
package org.ixnelix.toolkit.ca;

public class CAPopupHideEvent extends CAEvent {
	
	private int serviceID = 0;
	private int networkID = 0;
	private int tsID = 0;
	
	public CAPopupHideEvent(){
		serviceID = 0;
		networkID = 0;
		tsID = 0;
	}
	
	public CAPopupHideEvent(int mserviceID,int mnetworkID,int mtsID){
		  serviceID = mserviceID;
		  networkID = mnetworkID;
		  tsID = mtsID;		 
		 }
		
	public int getServiceID(){
		return serviceID;
	}

	public int getNetworkID(){
		return networkID;
	}
	
	public int getTsID(){
		return tsID;
	}	
}
