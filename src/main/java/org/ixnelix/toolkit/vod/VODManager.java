package org.ixnelix.toolkit.vod;

import android.util.Log;

import java.util.Vector;

/**
 * <br><B>Description</B>: 该类包含获得VOD信息的方法. 
 */
public class VODManager 
{

	/**
	 * getVODManager adds the one service on its first call; the listener and info methods use it.
	 */
	protected static Vector<EventVODManagerService> THE_INSTANCES = new Vector<EventVODManagerService>();
	private static final String TAG ="NGB_VOD:VODManager";
	
	 /**
    * 构造方法
    */
	protected VODManager()
	{
		
	}
	
	
   /**
	* getVODManager
	*
	* <br><B>Description</B>: 获取VODManager
	* 
	* @return VODManager
	*/
	public static VODManager getVODManager()
	{
		// 功能描述：VODManager对象
		VODManager vodmanager =null;
		

		// 功能描述：VOD事件服务对象
		EventVODManagerService mVodmanagerService =null;
		
	
		// 功能描述：VOD事件服务
		if(THE_INSTANCES.size() == 0)
		{
			mVodmanagerService = new EventVODManagerService();
			if(mVodmanagerService == null)
			{
				Log.d(TAG, "getVODManager ERROR! mVodmanagerService is NULL!");
			}
			
			THE_INSTANCES.add(mVodmanagerService);
		}
		
		vodmanager= new VODManager();
		if(vodmanager == null)
		{
			Log.d(TAG, "getVODManager ERROR! vodmanager is NULL!");
		}
		

		return vodmanager;
	}
	
   /**
	* addVodEventListener
	* 
	* <br><B>Description</B>: 注册一个VODEventListener事件。
	* 
	* @param listener :VODEventListener 类型事件对象
	* @return 无
	*/
	public void addVodEventListener(VODEventListener listener)
	{
		
		// Before the first getVODManager call the list is empty, and adding or removing a listener
		// has no effect.
		if(THE_INSTANCES.size() > 0)
		{
			THE_INSTANCES.get(0).addEventListener(this, listener);
		}
	}
	
   /**
	* removeVodEventListener
	* 
	* <br><B>Description</B>: 删除一个VODEventListener事件。
	* 
	* @param listener :VODEventListener 类型事件对象
	* @return 无
	*/
	public void removeVodEventListener(VODEventListener listener)
	{
		if(THE_INSTANCES.size() > 0)
		{
			THE_INSTANCES.get(0).removeEventListener(this, listener);
		}
	}
	
   /**
	* getVodInfo
	* 
	* <br><B>Description</B>: 获取VOD信息。
	* 
	* @return VODInfo[] VOD信息
	*/
	public VODInfo[] getVodInfo()
	{
		 Log.d(TAG, "getVodInfo" );
		if(THE_INSTANCES.size() > 0)
		{
			return THE_INSTANCES.get(0).getVodInfo(this);
		}
		
		// Returns null, not an empty array, when no service has been created yet.
		return null;
	}
}
