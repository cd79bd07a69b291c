/*
 * Decryption failure event holding which stream failed, 0 for video and 1 for audio per its
 * constants. The type is printed to standard output when the event is built and on every read.
 */
package org.ixnelix.toolkit.ca;

/*
****************************************************************** 
CA解密失败事件类												
解密失败类型：音频、视频
******************************************************************
*/
public class CADecryptionFailureEvent extends CAEvent {
	
	public static final int CA_DECRYPTION_FAILURE_TYPE_VIDEO = 0;
	public static final int CA_DECRYPTION_FAILURE_TYPE_AUDIO = 1;	
	/**
	 * -1 marks no type, but the constructor always overwrites it, so any int passed in is kept,
	 * even one outside 0 and 1.
	 */
	private int mDecrytiontype = -1;
	
	public CADecryptionFailureEvent(int type)
	{
		super();
		mDecrytiontype = type;	
		System.out.println("class CADecryptionFailureEvent CADecryptionFailureEvent type:"+type);
	}
	public int getFailureType()
	{
		System.out.println("class CADecryptionFailureEvent getFailureType decrytiontype:"+mDecrytiontype);
		return mDecrytiontype;
	}
}
