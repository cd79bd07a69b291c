/*
 * Popup message event with three constructors that fill different subsets of fields. Any int or
 * boolean a constructor does not set keeps its default of 0 or false. The constructors and some
 * getters print values to standard output.
 */
package org.ixnelix.toolkit.ca;

public class CAPopupEvent extends CAEvent {
	private int message_Id = 0;
	private String message_str ;
	private int serviceID = 0;
	private int networkID = 0;
	private int tsID = 0;
	private int ecm_pid = 0;
	private boolean anykey_Exit = false;
	
	/**
	 * Only the text is set; the IDs and ECM PID stay 0 and anykey_Exit stays false.
	 */
	public CAPopupEvent(String message){
		  message_str = message;
		  System.out.println("class CAPopupEvent CAPopupEvent message:"+message);
		 }
	
	/**
	 * Identifies the popup by service, network and ts IDs, the same triple CAPopupHideEvent
	 * carries. Message ID and ECM PID stay 0.
	 */
	public CAPopupEvent(int mserviceID,int mnetworkID,int mtsID,String message){
		  serviceID = mserviceID;
		  networkID = mnetworkID;
		  tsID = mtsID;
		  message_str = message;
		  System.out.println("class CAPopupEvent CAPopupEvent mserviceID:"+serviceID+
				  "networkID:"+networkID+
				  "tsID:"+tsID+
				  "message:"+message);
		 }
	
	/**
	 * Identifies the popup by message ID and ECM PID instead; the three stream IDs stay 0.
	 */
	public CAPopupEvent(int messageId,String message,int ecmPid,boolean anykeyExit){
		message_Id = messageId;
		message_str = message;
		ecm_pid = ecmPid;
		anykey_Exit = anykeyExit;
		System.out.println("class CAPopupEvent CAPopupEvent messageId:"+message_Id+
				"message"+message_str+
				"ecmPid"+ecm_pid+
				"anykeyExit"+anykey_Exit);
	}
	
	public int getMessageId(){
		System.out.println("class CAPopupEvent getMessageId message_Id:"+message_Id);
		return message_Id;
	}
	public String getMessage(){
		return message_str;
	}
	
	public int getEcmPid(){
		System.out.println("class CAPopupEvent getEcmPid ecm_pid:"+ecm_pid);
		return ecm_pid;
	}
	
	public boolean isAnykeyExit(){
		System.out.println("class CAPopupEvent isAnykeyExit anykey_Exit:"+anykey_Exit);
		return anykey_Exit;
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
