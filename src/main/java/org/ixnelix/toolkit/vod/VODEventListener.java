package org.ixnelix.toolkit.vod;

import java.util.EventListener;

/**
* VODEventListener
*
* <br><B>Description</B>:  VOD事件监听接口
*/ 
public interface VODEventListener extends EventListener
{


   /**
    * receiveVODEvent
    *
    * <br><B>Description</B>: VOD事件接收事件接口。
    *
    * @param e VOD事件对象
    * @return 无
    */
	void receiveVODEvent(VODEvent e);
}
