/*
 * Holds one pay-per-view product record for a CA provider and exposes it through the CAIPP
 * interface, mostly as plain getters. Start and end times are kept as text and turned into Date
 * objects on each call through Convertdate, so a bad string only shows up as null when it is read.
 * Booking is forwarded to the shared EventCAManagerService reached through mCaManager, using the
 * stored book price.
 */
package org.ixnelix.toolkit.ca;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CAIPPInfo implements CAIPP {
	private int mProviderId;
	private int mWalletID;
	private int mProductID;
	private String mProductName;
	private String mServiceName;
    /**
     * Text dates that Convertdate reads as yyyy-MM-dd; null or empty text makes the matching
     * getter return null.
     */
    private String mStartTimeTick;
    private String mEndTimeTick;
	private int mType;
	private int mPrice;
	private int mPersistTime;
	private int mInterval;
	private int mIntervalUnit;
	private int mPeriod;
	private int mBookStatus;
	private int mBookType  ;
	private int mBookPrice;
	private int mBookInterval;
	private CAManager mCaManager;
	private static final String TAG = "NGB_CA:CAIPPInfo";   
	@Override
	public int getProviderId() {
		return mProviderId;
	}

	@Override
	public int getWalletID() {
		return mWalletID;
	}

	@Override
	public int getProductID() {
		return mProductID;
	}

	@Override
	public String getProductName() {
		return mProductName;
	}

	@Override
	public String getServiceName() {
		return mServiceName;
	}

	@Override
	public Date getStartTime() {
	    return Convertdate(this.mStartTimeTick);
	}

	@Override
	public Date getEndTime() {
        return Convertdate(this.mEndTimeTick);
	}

	@Override
	public int getType() {
		return mType;
	}

	@Override
	public int getPrice(int bookType) {
		return mPrice;
	}

	@Override
	public int getPersistTime() {
		return mPersistTime;
	}

	@Override
	public int getInterval() {
		return mInterval;
	}

	@Override
	public int getIntervalUnit() {
		return mIntervalUnit;
	}

	@Override
	public int getPeriod() {
		return mPeriod;
	}

	@Override
	public int getBookStatus() {
		return mBookStatus;
	}
	
	/**
	 * Within this class, only this setter and setBookPrice write fields. The value set here is
	 * what getBookStatus returns.
	 */
	public void setBookStatus(int bookstatus){
		mBookStatus = bookstatus;
	}
	
	@Override
	public int getBookType() {
		return mBookType;
	}

	@Override
	public int getBookPrice() {
		return mBookPrice;
	}
	
	/**
	 * The price stored here is the amount book() sends to the service, whatever priceType the
	 * caller passes.
	 */
	public void setBookPrice(int bookprice){
		mBookPrice = bookprice;
	}

	@Override
	public int getBookInterval() {
		return mBookInterval;
	}

	@Override
	public int book(String pin, int priceType) {
		Log.d(TAG, "book");
		EventCAManagerService myService = mCaManager.getEventCAManagerService();
		// When the manager has no service, nothing is booked and -1 is returned.
		if(myService != null){
			return myService.bookCaIpptv(pin, mBookPrice, priceType);
		}
		Log.d(TAG, "book ERROR!");
		return -1;
	}

	@Override
	public void bookOver() {
		
	}
	
	@Override
	public int cancelBook(String pin) {
		return 0;
	}
	
	/**
	 * Null, empty or unparsable text gives null. Only yyyy-MM-dd is read, giving midnight in the
	 * default time zone. Text after the date is ignored.
	 */
	Date Convertdate(String date){
		if(null == date || true == date.isEmpty()){
			Log.d(TAG, "Convertdate Param date is null!");
			return null;
		}
		
		// A new formatter is made on each call because SimpleDateFormat keeps parse state and is
		// not thread-safe. It is lenient by default, so an out-of-range month such as 13 rolls
		// into January of the following year instead of failing.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");  
        try {  
               return formater.parse(date);
        } catch (ParseException e) {   
               e.printStackTrace();   
               return null;
        }     
	}
}
