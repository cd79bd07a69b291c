package org.ixnelix.toolkit.vod;

/**
* VODEvent
*
* <br><B>Description</B>:处理VOD事件
*/
public class VODEvent 
{

    /**
     * Stays null after the no-argument constructor until setSource is called.
     */
    private VODManager mVodManager = null;
    
    /**
     * No type values are defined in this class. The no-argument constructor leaves it at 0.
     */
    private int mVodEventType = 0;
  
    public VODEvent ()
    {
		
    }
  	
   /**
	* VODEvent
	* 
	* <br><B>Description</B>:VODEvent事件构造方法
	*
	* @param source 
	* @param type 
	*/
	public VODEvent (VODManager source, int type)
	{
		mVodManager = source;
		mVodEventType = type;
		System.out.println("class VodEvent type:" + type);
	}
	
   /**
	* getSource
	* 
	* <br><B>Description</B>:获取VODEvent事发生源
	*
	* @return VODManager
	*/
	public Object getSource ()
	{
		// Declared as Object, though it only ever holds a VODManager or null.
		return mVodManager;
	}
  	
   /**
	* getType
	*
	* <br><B>Description</B>:获取VODEvent事件类型
	*
	* @return VODEvent类型
	*/
	public int getType()
	{
		System.out.println("class VODEvent getType type:" + mVodEventType);

    	return mVodEventType;
	}
	  
   /**
	* setSource
	* 
	* <br><B>Description</B>:设置事件源
	*
	* @param source 事件源
	* @return 无
	*/
	public void setSource(VODManager source)
	{
		mVodManager = source;
	}
	
   /**
	* setType
	*
	* <br><B>Description</B>:设置事件类型
	*
	* @param type 事件类型
	* @return 无
	*/	
	public void setType(int type)
	{
		mVodEventType = type;
	}
}
