/*
 * Base class for the CA events here. It holds an int type code from the CA_EVENT_TYPE_ constants
 * and the CAManager that raised the event, and both can be set after construction. The subclasses
 * shown call the no-argument constructor, which leaves the source null and the type 0 until
 * setSource and setType are called.
 */
package org.ixnelix.toolkit.ca;

/**
 * The Class CAEvent.
 */

/*
****************************************************************** 
类名称：CAEvent																
类描述：CA公有事件类																
******************************************************************
*/

public class CAEvent {
	
	/*Common*/
	public static final int CA_EVENT_TYPE_POPUP = 1;        // popup
	public static final int CA_EVENT_TYPE_POPUP_HIDE = 2;   // hide popup
	public static final int CA_EVENT_TYPE_FINGER = 3;       // finger print
	public static final int CA_EVENT_TYPE_OSD = 4;          //  osd
	public static final int CA_EVENT_TYPE_URGENCY_BROADCAST = 5;  //   urgency_broadcast
	public static final int CA_EVENT_TYPE_MAIL               = 6;
	public static final int CA_EVENT_TYPE_IPP_BOOK           = 7;
	public static final int CA_EVENT_TYPE_FREQUENCY_LOCK     = 8;
	public static final int CA_EVENT_TYPE_CARD_PAIR          = 9;
	public static final int CA_EVENT_TYPE_PASSWORD_RESET     = 10;
	public static final int CA_EVENT_TYPE_DECRYPTION_FAILURE = 11;  //	 decryption_failure
	public static final int CA_EVENT_TYPE_PREVIEW            = 12;
	public static final int CA_EVENT_TYPE_CARD_UPGRADE       = 13;
	public static final int CA_EVENT_TYPE_UPGRADE            = 14;
	public static final int CA_EVENT_TYPE_IPP_HIDE           = 15;
	public static final int CA_EVENT_TYPE_CUSTOM            = 80;  // CA Customized event

		
	/**
	 * Returned by getSource typed as Object; it is null until set.
	 */
	private CAManager  mCamanger = null; 
	/**
	 * 0 matches no CA_EVENT_TYPE_ constant, so it marks an event whose type was never set.
	 */
	private int        mCaeventtype = 0;
	
	public CAEvent() {
		super();
	}

	public CAEvent(CAManager mrg,int type) {
		super();
		mCamanger = mrg;
		mCaeventtype = type;
		System.out.println("class CAEvent type:"+type);
		
	}
  
	public Object getSource()
	{
		return mCamanger;
	}
	/**
	 * Prints the type to standard output on every call.
	 */
	public int getType()
	{
		System.out.println("class CAEvent getType type:"+mCaeventtype);
		return mCaeventtype;
	}
	public void setSource(CAManager mgr)
	{
		mCamanger = mgr;
	}
	public void setType(int type)
	{
		mCaeventtype =type;
	}
}
