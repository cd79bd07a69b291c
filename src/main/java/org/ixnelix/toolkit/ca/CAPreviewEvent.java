/*
 * Preview event with a type code, a duration and an any-key-exit flag set at construction.
 * Service, network and ts IDs are set afterwards through setters and read 0 until then.
 */
package org.ixnelix.toolkit.ca;

public class CAPreviewEvent extends CAEvent {
	/**
	 * Values for previewType. The constructor stores whatever int it is given without checking it
	 * against these.
	 */
	public static final int CA_PREVIEW_CONFIRM = 0;
	public static final int CA_PREVIEW_PROMPT = 1;
	
	
	
	private int mPreviewType = 0;
	private int mDuration = 0;
	private boolean mAnykeyExit = false;
	
	private int serviceID = 0;
	private int networkID = 0;
	private int tsID = 0;
	
	public CAPreviewEvent(int previewType, int duration, boolean anykeyExit){
		mPreviewType = previewType;
		mDuration = duration;
		mAnykeyExit = anykeyExit;
		System.out.println("CAPreviewEvent mPreviewType:"+mPreviewType+","
		+"mAnykeyExit"+mAnykeyExit);
	}
	
	public int getPreviewType(){
		return mPreviewType;
	}
	
	public int getDuration(){
		return mDuration;
	}
	
	public boolean isAnykeyExit(){
		return mAnykeyExit;
	}
	
	public int getServiceID(){
		return serviceID;
	}
	
	public void setServiceID(int mserviceID){
		serviceID = mserviceID;
	}

	public int getNetworkID(){
		return networkID;
	}
	
	public void setNetworkID(int mnetworkID){
		networkID = mnetworkID;
	}
	
	public int getTsID(){
		return tsID;
	}
	
	public void setTsID(int mtsID){
		tsID = mtsID;
	}	
}
