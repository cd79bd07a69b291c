/*
 * Smart card insert or remove event: isOut is true when the card was taken out. Its CAEvent source
 * and type stay unset because the no-argument super constructor is used.
 */
package org.ixnelix.toolkit.ca;

import android.util.Log;

/*
****************************************************************** 
CA插拔卡事件
是否被插拔状态
******************************************************************
*/

public class CACardEvent extends CAEvent{
	private boolean mOut = false;
	private static final String TAG = "NGB_CA:CACardEvent";
	public CACardEvent(boolean m_out)
	{
		 super();
		 mOut = m_out; 
		 Log.d(TAG,"CACardEvent mOut:"+mOut);
	}
	public boolean isOut()
	{
		Log.d(TAG,"isOut :"+mOut);
		return mOut;
	}
}
