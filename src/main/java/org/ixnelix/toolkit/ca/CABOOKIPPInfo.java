/*
 * Holds the fields of one IPP booking offer and returns them through the CABOOKIPP getters. Only
 * the expiry is kept as text, and it is turned into a Date on each call to getExpiredDate through
 * Convertdate.
 */
package org.ixnelix.toolkit.ca;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CABOOKIPPInfo implements CABOOKIPP{
	 private static final String TAG = "NGB_CA:CABOOKIPPInfo";
	private CAManager mCaManager;
	//ServiceInfo
    private int mMessageType;	
    private int mProviderId;
    private int mWalletID;
    private int mProductID;   
    private int mCanTapePrice;
    private int mNOCanTapePrice;
    private String mExpiredDate;
    private int mIntervalMin;
    
    public int getMessageType() {
		return mMessageType;
	}
	public int getProviderId() {
		return mProviderId;
	}
	public int getWalletID() {
		return mWalletID;
	}
	public int getProductID() {
		return mProductID;
	}
	public int getCanTapePrice() {
		return mCanTapePrice;
	}
	public int getNOCanTapePrice() {
		return mNOCanTapePrice;
	}
	public Date getExpiredDate() {
		return Convertdate(mExpiredDate);
	}
	public int getIntervalMin() {
		return mIntervalMin;
	} 
	
	/**
	 * Parses a day-only "yyyy-MM-dd" string in the default time zone, giving midnight of that day.
	 * Null or empty input logs and returns null, and unparseable text prints the stack trace and
	 * returns null. DateFormat.parse ignores text after the date part, so a value that also
	 * carries a time still yields midnight.
	 */
	Date Convertdate(String date)
	{
		if(null == date || true == date.isEmpty())
		{
			Log.d(TAG, "Convertdate Param date is null!");
			return null;
		}
		
	   SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	        
		 try{
			Date Redate = format.parse(date); 
		   
		    return Redate;
		 } catch(ParseException e){
			 e.printStackTrace();
			 return null;
		 }		
	}
}
