/*
 * Holds one input peripheral as built by PeripheralManager: its type string, numeric ID, name and
 * status, none of them changed after construction.
 */
package org.ixnelix.system;

public class PeripheralImp  implements Peripheral {
	
	private static final String TAG = "PeripheralImp";
	
	private String mType;
	private int mID;
	private String mName;
	private int mStatus;

	public PeripheralImp(String Type, int ID, String Name, int Status) {
		mType = Type;
		mID = ID;
		mName = Name;
		mStatus = Status;
	}

	public String getType(){
		return mType;
	}
	
	public long getID(){
		return mID;
	}
	
	public String getName(){
		return mName;
	}
	
	public int getStatus(){
		return mStatus;
	}

}
