/*
 * Frequency lock event holding a hide flag, a frequency and a duration. All are fixed at
 * construction and returned as given; they default to false and 0.
 */
package org.ixnelix.toolkit.ca;

public class CAFrequencyLockEvent extends CAEvent {

	private boolean mHide = false;
	private int mFrequency = 0;
	private int mDuration = 0;
	
	public CAFrequencyLockEvent(boolean isHide, int frequency,int duration)
	{
		super();
		mHide = isHide;
		mFrequency = frequency;
		mDuration = duration;
	}
	
	public boolean isHide()
	{
		return mHide;
	}

	public int getFreqency()
	{
		return mFrequency;
	}

	public int getDuration()
	{
		return mDuration;
	}

}
