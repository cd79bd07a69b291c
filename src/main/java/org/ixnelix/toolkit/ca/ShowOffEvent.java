package org.ixnelix.toolkit.ca;

import android.util.Log;

/**
 * Event carrying a single show flag, which defaults to false until the constructor sets it.
 */
public class ShowOffEvent extends CAEvent{
	private static final String TAG = "NGB_CA:ShowOffEvent";
	private boolean mShow = false;
	public ShowOffEvent(boolean show) {
		Log.d(TAG, "ShowOffEvent Come!");
		mShow = show;
	}

	/*Function(): Get the show flag of this event.
	In: None
	Out: Show flag.
	*/
	
	public boolean isShow() {
		// Logs the flag each time it is read.
		Log.d(TAG, "isShow :" + mShow);
		return mShow;
	}

}
