/*
 * Fingerprint display event. It holds whether to hide the display, the service, network and
 * transport stream ids it applies to, and the fingerprint text. Values are fixed at construction,
 * and the constructor and the hide and message getters log them.
 */
package org.ixnelix.toolkit.ca;

import android.util.Log;

/*
****************************************************************** 
CA收到Finger事件
是否隐藏，加密数据
******************************************************************
*/

public class CAFingerEvent extends CAEvent {
	
	private boolean mHide = false;
	private int serviceID = 0;
	private int networkID = 0;
	private int tsID = 0;
	/**
	 * Defaults to empty, but the constructor stores whatever string is passed, including null.
	 */
	private String mFinger = "";
	private static final String TAG = "NGB_CA:CAFingerEvent";
	public CAFingerEvent(boolean m_hide, int mserviceID, int mnetworkID, int mtsID, String m_finger)
	{
		super();
		mHide = m_hide;
		serviceID = mserviceID;
		networkID = mnetworkID;
		tsID = mtsID;
		mFinger = m_finger;
		Log.d(TAG,"CAFingerEvent mHide:"+mHide+","+"mserviceID:"+mserviceID+","+"m_finger:"+m_finger);
	}
	public boolean isHide()
	{
		Log.d(TAG,"isHide mHide:"+mHide);
		return mHide;
	}
	public String getMessage()
	{
		Log.d(TAG,"getMessage mFinger:"+mFinger);
		return mFinger;
	}
	public int getServiceID()
	{
		return serviceID;
	}
	public int getNetworkID()
	{
		return networkID;
	}
	public int getTsID()
	{
		return tsID;
	}
}
