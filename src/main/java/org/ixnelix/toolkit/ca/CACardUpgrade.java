/*
 * Smart card upgrade state: an int status code plus the upgrade time as a Date.
 */
package org.ixnelix.toolkit.ca;

import java.util.Date;

/*
****************************************************** 
类描述： 智能卡晋级安排等信息														
******************************************************
*/

public interface CACardUpgrade {
	
	int getcupstatus();  //获取智能卡升级的状态
	
	Date getcupTime();  //获取智能卡升级的时间

}
