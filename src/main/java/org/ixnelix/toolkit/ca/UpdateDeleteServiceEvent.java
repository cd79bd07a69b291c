/*
 * Carries one int frequency for a delete-service CA event; the constructor logs it and each
 * getFrequency call prints it to standard output before returning it.
 */
package org.ixnelix.toolkit.ca;

import android.util.Log;

/**
* UpdateDeleteServiceEvent
*
* <br><B>Description</B>: 重新选择节目时，中止本节目的滤波器事件。
*/
public class UpdateDeleteServiceEvent extends CAEvent
{
	private static final String TAG = "NGB_CA:UpdateDeleteServiceEvent";
	private int freq = 0;

	public UpdateDeleteServiceEvent (int fre)
	{
		freq = fre;
		Log.d(TAG, "UpdateDeleteServiceEvent Come!" + "fre=" + freq);
	}

	public int getFrequency()
	{
		System.out.println("UpdateDeleteServiceEvent getFrequency:" + freq);
		return freq;
	}
}
