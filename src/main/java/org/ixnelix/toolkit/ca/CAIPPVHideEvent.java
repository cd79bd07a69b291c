/*
 * Event carrying a single ECM PID, which is 0 when built with the no-argument constructor.
 */
package org.ixnelix.toolkit.ca;

public class CAIPPVHideEvent extends CAEvent {
	private int ecmpid = 0;
	
	public CAIPPVHideEvent(){
		ecmpid = 0;
	}
	
	public CAIPPVHideEvent(int mecmpid){
		ecmpid = mecmpid;		
	}
	
	public int getecmpid(){
		return ecmpid;
	}
}
