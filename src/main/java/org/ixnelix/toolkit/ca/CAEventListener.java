/*
 * Callback interface through which CA events are delivered. receiveCAEvent gets a CAEvent, and
 * implementations can switch on its getType code.
 */
package org.ixnelix.toolkit.ca;

import java.util.EventListener;

/*
****************************************************************** 
类名称：CAEventListener																
类描述：CA事件监听接口															
******************************************************************
*/

public interface CAEventListener extends EventListener{
	
	
	public void receiveCAEvent(CAEvent event);
}
