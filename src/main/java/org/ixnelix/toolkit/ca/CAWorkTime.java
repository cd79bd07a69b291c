package org.ixnelix.toolkit.ca;

/**
 * CA系统工作时间范围描述
 * 
 *
 */

public class CAWorkTime {
	 /**
	   * Field number for {@link #get get} and <code>set</code> indicating the
	   * hour of the day.
	   */
	public static final int START_HOUR = 1;
	/**
	 * Field number for {@link #get get} and <code>set</code> indicating the
	 * minute of the hour.
	 */
	public static final int START_MINUTE = 2;
	/**
	 * Field number for {@link #get get} and <code>set</code> indicating the
	 * second.
	 */
	public static final int START_SECOND = 3;
	/**
	   * Field number for {@link #get get} and <code>set</code> indicating the
	   * hour of the day.
	   */
	public static final int END_HOUR = 4;
	/**
	 * Field number for {@link #get get} and <code>set</code> indicating the
	 * minute of the hour.
	 */
	public static final int END_MINUTE = 5;
	/**
	 * Field number for {@link #get get} and <code>set</code> indicating the
	 * second.
	 */
	public static final int END_SECOND = 6;
	
	/**
	 * Values are stored without range checks, so an hour of 25 or a negative minute passes
	 * through. Start is not required to come before end.
	 */
	private  int mstartHour;
	
	private  int mstartMinute; 
	
	private  int mstartSecond;
	
	private  int mendHour;
	
	private  int mendMinute; 
	
	private  int mendSecond;


	/**
	   * Constructs an CAWorkTime object with all fields set to 0.
	   */
	public CAWorkTime() {
		
	}
	
	/**
	   * Constructs an CAWorkTime object with the given start and end time.
	   */
	public CAWorkTime(int startHour, int startMinute, int startSecond,
					  int endHour, int endMinute, int endSecond)
	{
		// All six values are taken as given. The no-argument constructor leaves them all at 0.
		mstartHour = startHour;
		mstartMinute = startMinute;
		mstartSecond = startSecond;
		mendHour = endHour;
		mendMinute = endMinute;
		mendSecond = endSecond;
	}
	 /**
	   * Sets the values for the starttime and endtime fields
	   * 
	   * @param startHour the value used to set the {@link #START_HOUR START_HOUR} calendar field.
	   * @param startMinute the value used to set the {@link #START_MINUTE START_MINUTE} calendar field.
	   * @param startSecond the value used to set the {@link #START_SECOND START_SECOND} calendar field.
	   * @param endHour the value used to set the {@link #END_HOUR END_HOUR} calendar field.
	   * @param endMinute the value used to set the {@link #END_MINUTE END_MINUTE} calendar field.
	   * @param endSecond the value used to set the {@link #END_SECOND END_SECOND} calendar field.
	   */
		public void set(int startHour, int startMinute, int startSecond,
				int endHour, int endMinute, int endSecond)
		{
			// Replaces all six values at once; there is no way to set a single field.
			mstartHour = startHour;
			mstartMinute = startMinute;
			mstartSecond = startSecond;
			mendHour = endHour;
			mendMinute = endMinute;
			mendSecond = endSecond;
		}
		/**
		* Gets the value for a given time field.
	   * @param field the given time field.
	   * @return the value for the given time field.
	   */
		public int get(int field)
		{
			// Field numbers 1 to 6 select a stored value, and any other number returns 0, which
			// looks the same as a stored zero. For example, after set(8,30,0,18,0,0),
			// get(START_MINUTE) returns 30, get(END_HOUR) returns 18 and get(7) returns 0.
			int ret = 0;
			switch (field) {
				case START_HOUR:
					ret = mstartHour;
					break;
				case START_MINUTE:
					ret = mstartMinute;
					break;
				case START_SECOND:
					ret = mstartSecond;
					break;
				case END_HOUR:
					ret = mendHour;
					break;
				case END_MINUTE:
					ret = mendMinute;
					break;
				case END_SECOND:
					ret = mendSecond;
					break;
				default:
					 ret = 0;
					 break;
			}
		
			return ret;
		
		}

}
