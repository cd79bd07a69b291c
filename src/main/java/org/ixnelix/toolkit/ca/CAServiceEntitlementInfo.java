/*
 * Holds one entitlement record for a CA service and serves it through CAServiceEntitlement. Its
 * start, end and buy times are stored as text. Each time getter converts that text with
 * Convertdate on every call, so it returns a new Date or null.
 */
package org.ixnelix.toolkit.ca;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CAServiceEntitlementInfo implements CAServiceEntitlement {

	private int mProductID;

	private String mProductName;

	private String mEndTimeTick;
	
	private String mBuyTimeTick;

	private String mStartTimeTick;
	
	private int mCanRecodeNum;
	
	private static final String TAG = "NGB_CA:CAServiceEntitlementInfo";

	@Override
	public String getProductName() {
		return mProductName;
	}

	@Override
	public int getProductID() {
		return mProductID;
	}

	@Override
	public Date getStartTime() {
		return Convertdate(mStartTimeTick);
	}

	@Override
	public Date getEndTime() {
		return Convertdate(mEndTimeTick);
	}

	@Override
	public Date getBuyTime() {
		return Convertdate(mBuyTimeTick);
	}

	@Override
	public boolean canRecode() {
		// Only a stored value of exactly 1 means recording is allowed; 0, 2 or any other number
		// gives false.
		if(mCanRecodeNum == 1)
		return true;
		return false;
	}

	/**
	 * Parses date-only text ("yyyy-MM-dd") in the default time zone, so the result falls at
	 * midnight. Null, empty or unparsable text gives null.
	 */
	Date Convertdate(String date) {
		if (null == date || true == date.isEmpty()) {
			Log.d(TAG,"Convertdate Param date is null!");
			return null;
		}

		// parse reads from the start of the text and ignores trailing characters. Text that has a
		// time after the date still parses, and the time is dropped.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date Redate;
		try {
			Redate = (Date) format.parse(date);
		} catch (ParseException e) {
			// A parse failure is printed, not thrown, so callers must expect null here as well as
			// for missing text.
			e.printStackTrace();
			Redate = null;
		}
		return Redate;
	}
	
	
}
