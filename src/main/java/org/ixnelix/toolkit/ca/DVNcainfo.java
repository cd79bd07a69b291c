/*
 * Holds card data and serves it through DVNca. The two expiry dates are stored as text and parsed
 * by Convertdate on each getter call, so each call gives a new Date or null.
 */
package org.ixnelix.toolkit.ca;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DVNcainfo  implements DVNca {
	
	private  String mMSExpiryDate;

	private  int  mcardtype; 
								
	private  float mtoken;
						
	private  String mMothercardnum;
						
	private  String mSSExpiryDate;


	@Override
	public float getdvntokenvalue() {
		return mtoken;
	}
	@Override
	public int getdvnCardType() {
		return mcardtype;
	}
	@Override
	public Date getMSExpiryDate() {
		return Convertdate(mMSExpiryDate);
	}
	@Override
	public Date getSSExpiryDate() {
		return Convertdate(mSSExpiryDate);
	}
	@Override
	public String getMothercardnum() {
		return mMothercardnum;
	}
	
	/**
	 * Needs full "yyyy-MM-dd HH:mm:ss" text in the default time zone. Null, empty, date-only or
	 * otherwise unparsable text gives null, and a parse failure also prints its stack trace.
	 */
	Date Convertdate(String date) {
		if (null == date || true == date.isEmpty()) {
			return null;
		}
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date Redate;
		try {
			Redate = (Date) format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			Redate = null;
		}
		return Redate;
	}
}
