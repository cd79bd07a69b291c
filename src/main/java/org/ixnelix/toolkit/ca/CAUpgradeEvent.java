/*
 * Event that carries an upgrade type code, set by the constructor and logged when the event is
 * built.
 */
package org.ixnelix.toolkit.ca;

import android.util.Log;

public class  CAUpgradeEvent extends CAEvent
{
	private static final String TAG = "NGB_CA:CAUpgradeEvent";
	
	private int Upgradetype;  //升级的类型
	
	public CAUpgradeEvent(int bytype)
	{
		// This zero is overwritten at once by bytype.
		Upgradetype = 0;
		this.Upgradetype = bytype;
		Log.d(TAG,"CAUpgradeEvent Upgradetype:"+Upgradetype+"," );
	}
	//升级类型
	public int gettype()
	{
		return Upgradetype;
	}
	
}
