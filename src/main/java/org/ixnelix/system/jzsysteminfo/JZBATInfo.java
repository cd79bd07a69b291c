/*
 * Plain public-field holder for one BAT entry: an id, a name, and the TS, network and service ids
 * it refers to.
 */
package org.ixnelix.system.jzsysteminfo;

public class JZBATInfo 
{
	  public int mBATID;
	  public String mBATName;
	  public int mServiceTSID;
	  public int mServiceNetID;
	  public int mServiceID;

	/**
	 * With no arguments every id is 0 and the name is null.
	 */
	public JZBATInfo()
	{
		mBATID = 0;
		mBATName = null;
		mServiceTSID = 0;
		mServiceNetID = 0;
		mServiceID = 0;
	}
	
	public JZBATInfo(int Bid, String name, int Tid, int Nid, int Sid)
	{
		mBATID = Bid;
		mBATName = name;
		mServiceTSID = Tid;
		mServiceNetID = Nid;
		mServiceID = Sid;
	}
}
