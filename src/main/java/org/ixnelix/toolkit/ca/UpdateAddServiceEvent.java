/*
 * Carries one int frequency for an add-service CA event, logging it when built and printing it to
 * standard output each time it is read.
 */
package org.ixnelix.toolkit.ca;

import android.util.Log;

/**
* UpdateAddServiceEvent
*
* <br><B>Description</B>: 添加接收一节目启动新滤波器事件。
*/
public class UpdateAddServiceEvent extends CAEvent
{
   private static final String TAG ="NGB_CA:UpdateAddServiceEvent";
   private int freq = 0;
   public UpdateAddServiceEvent (int fre)
   {
	   freq = fre;
	   Log.d(TAG, "UpdateAddServiceEvent Come!"+" fre="+ freq);
   }
   
   public int getFrequency()
   {
		System.out.println("UpdateAddServiceEvent getFrequency:"+freq);
		return freq;
   }
}
