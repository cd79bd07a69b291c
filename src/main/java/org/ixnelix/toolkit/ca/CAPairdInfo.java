/*
 * Pairing record behind CAPaird. No method here writes its fields, which start at 0 and null.
 */
package org.ixnelix.toolkit.ca;

public class CAPairdInfo implements CAPaird {

	private int mPairdnum = 0;
	private String mPairdstbid =null;
	private int mPairstatus = 0;
	
	@Override
	public int getpairdnum() {
		return mPairdnum;
	}

	@Override
	public String getstbid() {
		return mPairdstbid;
	}

	@Override
	public int getpairstatus() {
		return mPairstatus;
	}

}
