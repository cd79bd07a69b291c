package org.ixnelix.toolkit.ca;

import android.util.Log;

/**
 * Event carrying the frequency for an SDT update; no event type is set on it here.
 */
public class SDTUpdateEvent extends CAEvent{

	private static final String TAG = "NGB_CA:SDTUpdateEvent";
	private int freq = 0;
	public SDTUpdateEvent(int fre)
	{
		freq = fre;
		Log.d(TAG, "SDTUpdateEvent Come! freq=" + freq);
	}

	/*Function(): Get the updated frequency.
	In: None
	Out: Updated frequency.
	*/
	public int getFrequency(){
		// Prints to standard output on every call, in addition to the log in the constructor.
		System.out.println("SDTUpdateEvent getFrequency:"+freq);
	    return freq;
	}
}
