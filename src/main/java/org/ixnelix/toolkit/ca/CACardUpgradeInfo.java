/*
 * Upgrade status record whose time is kept as text and parsed into a new Date on each getcupTime
 * call.
 */
package org.ixnelix.toolkit.ca;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
****************************************************************** 
类描述：智能卡升级状态信息												
******************************************************************
*/

public class CACardUpgradeInfo implements CACardUpgrade{
	private int mcupstatus;
	private String mcupTime;
	
	public int getcupstatus()
	{
		return mcupstatus;
	}
	
	public Date getcupTime(){
		return Convertdate(mcupTime);		    
	}
	
	/**
	 * Uses "yyyy-MM-dd HH:mm:ss" in the default time zone. Null or empty text returns null, and
	 * text without the time part fails to parse, printing the trace and returning null.
	 */
	Date Convertdate(String date)
	{
		if(null == date || true == date.isEmpty())
		{
			return null;
		}
		
	   SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        
		 try{
			return format.parse(date);
		 } catch(ParseException e){
			 e.printStackTrace();
			 return null;
		 }		
	}
}
