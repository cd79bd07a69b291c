package org.ixnelix.toolkit.vod;

import android.util.Log;

import java.util.Vector;

/**
* EventVODManagerService
*
* <br><B>Description</B>: VOD事件管理类，负责增删VOD事件监听器、获取VOD信息
*/
public class EventVODManagerService 
{

	private static final String TAG ="NGB_VOD:EventVODManagerService";
	
	
	/**
	 * Shared by all instances. The first constructor call makes it; later ones keep the listeners
	 * added so far.
	 */
	private static Vector<VODEventListener> listenerVector = null;
	
	public EventVODManagerService()
	{
		if (listenerVector == null)
		{
			listenerVector = new Vector<VODEventListener>();
		}
	}
	
	
   /**
	* addEventListener
	* 
	* <br><B>Description</B>: 注册一VODEventListener事件。
	*
	* @param vodManager
	* @param listener
	* @return 无
	*/
	public void addEventListener(VODManager vodManager,VODEventListener listener)
	{
		// A null manager or a null listener is ignored without notice. No duplicate check is made,
		// so one listener can be added twice.
		if (vodManager == null || listener == null)
		{
			return;
		}
		
		if (listener != null)
		{
			
			Log.d(TAG, "VOD addEventListener!");
		   	listenerVector.add(listener);
		}

		Log.d(TAG, "VOD listenerVector  size " + listenerVector.size());
	}
	
   /**
	* removeEventListener
	* 
	* <br><B>Description</B>: 删除一VODEventListener事件。
	*
	* @param vodManager
	* @param listener
	* @return 无
	*/
	public void removeEventListener(VODManager vodManager,VODEventListener listener)
	{
		if (listener != null)
		{
			// Vector.remove drops only the first equal entry, so a listener that was added twice
			// stays registered once.
			listenerVector.remove(listener);
		}
	}
	
   /**
	* getVodInfo
	* 
	* <br><B>Description</B>: 获取VOD信息。
	*
	* @param vodManager
	* @return VODInfo
	*/
	public VODInfo[] getVodInfo(VODManager vodManager)
	{
		Log.d(TAG, "getVodInfo" );
		// The manager argument is not used; the result comes straight from the native call.
		return VOD_GetVODInfo();
	}
	
   /**
	* DealVODEvent
	* 
	* <br><B>Description</B>: 底层上报VOD事件，交给每个VODEventListener。
	*
	* @param type VOD事件类型
	* @return 无
	*/
	public void DealVODEvent(int type)
	{
		Log.d(TAG, "DealVODEvent type:" + type);
		VODEvent mVODEvent = new VODEvent();
		mVODEvent.setType(type);
		VODEventListener listener = null;
		for (int i = 0; i < listenerVector.size(); i++)
		{
			listener = listenerVector.get(i);
			listener.receiveVODEvent(mVODEvent);
		}
		Log.d(TAG, "DealVODEvent out!");
	}
	
   /**
	* VOD_GetVODInfo
	* 
	* <br><B>Description</B>: JNI接口，获取VOD信息。
	*
	* @return VODInfo
	*/
	public static native VODInfo[] VOD_GetVODInfo();
}
