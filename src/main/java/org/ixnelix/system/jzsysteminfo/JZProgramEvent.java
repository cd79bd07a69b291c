package org.ixnelix.system.jzsysteminfo;

import java.util.Date;

/**
 * Event times are built from the separate year to second fields; while the year is 0 the stored
 * Date is returned.
 */
public class JZProgramEvent 
{
	public Date Start_time;
	public Date End_time;
	public String EventName;
	public int start_year;
	public int start_month;
	public int start_day;
	public int start_hour;
	public int start_minute;
	public int start_second;
	public int end_year;
	public int end_month;
	public int end_day;
	public int end_hour;
	public int end_minute;
	public int end_second;
	
	public JZProgramEvent()
	{
		Start_time = null;
		End_time = null;
		EventName = null;
		start_year = 0;
		start_month = 0;
		start_day = 0;
		start_hour = 0;
		start_minute = 0;
		start_second = 0;
		end_year = 0;
		end_month = 0;
		end_day = 0;
		end_hour = 0;
		end_minute = 0;
		end_second = 0;
		
		// The default event has both times set to the moment of construction and a null name.
		Start_time = new Date();
		End_time = new Date();
		EventName = null;
	}
	/**
	 * Only the two Dates and the name are set here. The numeric fields stay 0, so getBeginDate
	 * and getEndDate return the Dates passed in.
	 */
	public JZProgramEvent(Date start_time, Date end_time, String eventname)
	{
		Start_time = start_time;
		End_time = end_time;
		EventName = eventname;
	}
	public void SetEventName(String eventname)
	{
		EventName = eventname;
	}
	
	public String GetEventName()
	{
		return EventName;
	}
	
	/**
	 * The fields use 1-based months and full years; java.util.Date wants year minus 1900 and a
	 * 0-based month. For example, start_month 1 becomes month 0, January. The result is in the
	 * local time zone. Out-of-range values roll over: month 0 gives December of the previous year.
	 */
	public Date getBeginDate()
	{
		if(start_year == 0)
			return Start_time;
		Start_time = new Date(start_year - 1900, start_month - 1, start_day, start_hour, start_minute, start_second);
		return Start_time;
	}
	
	public Date getEndDate()
	{
		if(end_year == 0)
			return End_time;
		End_time = new Date(end_year - 1900, end_month - 1, end_day, end_hour, end_minute, end_second);
		return End_time;
	}
}
