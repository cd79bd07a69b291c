/*
 * Upgrade progress event. It stores a progress value and a mark given at construction, logs both,
 * and returns them unchanged; both default to 0.
 */
package org.ixnelix.toolkit.ca;

import android.util.Log;

public class CACardUpgradeEvent extends CAEvent{

	private static final String TAG = "NGB_CA:CACardUpgradeEvent";
	private int Progress = 0;
	private int Mark = 0;
	
	public CACardUpgradeEvent(int byProgress,int byMark)
	{
		super();
		Progress = byProgress;
		Mark = byMark;
		Log.d(TAG,"CACardUpgradeEvent Progress:"+Progress+","+"Mark:"+Mark);
	}
	
	public int getProgress() 
	{
		return Progress;
	}
	public int getMark()
	{
		return Mark;
	}
}
