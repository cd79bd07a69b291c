package org.ixnelix.toolkit.ca;

import java.util.Arrays;

public class CAUrgencyBroadcastEvent extends CAEvent {
    
	//紧急广播
	public static final int CA_URGENCY_BROADCAST_DATA_TYPE_FREQ_SERVICE = 0;
	public static final int CA_URGENCY_BROADCAST_DATA_TYPE_TRIPLE_ID = 1;
	
	//是否不显示滚动字串
	private boolean  mHide = false;
	//滚动字串显示的滚动次数
	private int    mDuration = 0;
	//数据类型
	private int    mDataType = 0;
	//紧急广播数据
	private int[]  mData;

	/**
	 * 紧急广播
	 * @param isHide
	 *            是否不显示滚动字串
	 * @param duration
	 * 			滚动字串显示的滚动次数
	 * @param dataType
	 * 			数据类型
	 * @param data
	 *            	紧急广播数据
	 */
	public CAUrgencyBroadcastEvent(boolean isHide, int duration, int dataType, int[] data)
	{
		mHide = isHide;
		mDuration = duration;
		mDataType = dataType;
		// Copies the array, so later writes to the caller's array don't reach this event. data
		// must not be null.
		mData = new int[data.length];
		for(int i = 0; i < data.length; i++)
			mData[i] = data[i];
		
		System.out.println("CAUrgencyBroadcastEvent " +
				 		   "mHide:"+mHide+"," +
				 		   "mDuration:"+mDuration+"," +
						   "mDataType:"+mDataType+"," +
						   "mDate:"+Arrays.toString(mData));
	}

	public boolean isHide()
	{
		return mHide;
	}
	
	public int getDuration()
	{
		return mDuration;
	}
	
	public int getDataType()
	{
		return mDataType;
	}
	
	/**
	 * Returns the internal copy itself, so a caller writing into it changes this event.
	 */
	public int[] getData() {
		return mData;
	}
}
