/*
 * Mail notification event holding one of the three CA_MAIL_EVENT_* type codes. Construction and
 * each call to getMailEventType print the type to standard output.
 */
package org.ixnelix.toolkit.ca;

public class CAMailEvent extends CAEvent {
	public static final int CA_MAIL_EVENT_NEW_MAIL = 0;
	public static final int CA_MAIL_EVENT_FULL =1;
	public static final int CA_MAIL_EVENT_NEW_MAIL_NONE = 2;
	private int mEmail_type = 0;
	
	public CAMailEvent(int type){
		mEmail_type = type;
		System.out.println("CAMailEvent mEmail_type:"+mEmail_type);
	}
	
	public int getMailEventType(){
		System.out.println("CAMailEvent getMailEventType mEmail_type:"+mEmail_type);
		return mEmail_type;
	}
}
