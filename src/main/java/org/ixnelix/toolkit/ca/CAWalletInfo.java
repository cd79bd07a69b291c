/*
 * Holds one wallet record and serves it through CAWallet. The wallet time is stored as text and
 * parsed by Convertdate on each getwallettime call. getId and getProviderId also log the value
 * they return.
 */
package org.ixnelix.toolkit.ca;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CAWalletInfo  implements CAWallet {
	
	private int mWalletID;
	private int mProviderId;

	private  int mExpenditure;
							
	private  int mBalance;

	private  String mtime;
								
	private  float mprice;
								
	private  String mconfirmcode;
	
	private static final String TAG = "<CAWalletInfo>";
	private static final String FLAG = "APP_LOG";
	@Override
	public int getId() 
	{		
		Log.d(TAG,"jdoe 22 getId mWalletID= "+mWalletID);
		return  mWalletID;
	}
	
	@Override
	public int getProviderId() {
		Log.d(TAG,"jdoe 32 mProviderId = "+mProviderId);
		// Logs the same value a second time, under the APP_LOG tag with TAG as the message prefix.
		Log.d(FLAG,TAG+"jdoe 32 mProviderId = "+mProviderId);
		
		return mProviderId;
	}
	@Override
	public int getExpenditure() {
		return mExpenditure;
	}
	@Override
	public int getBalance() {
		return mBalance;
	}
	@Override
	public Date getwallettime() {
		return Convertdate(mtime);
	}
	@Override
	public float getprice() {
		return mprice;
	}
	@Override
	public String getConfirmcode() {
		return mconfirmcode;
	}
	
		/**
		 * Expects a full date and time, "yyyy-MM-dd HH:mm:ss", in the default time zone. Date-only
		 * text fails to parse here and gives null. Null or empty text returns null at once without
		 * logging.
		 */
		Date Convertdate(String date) {
				if (null == date || true == date.isEmpty()) {
					return null;
				}
				
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date Redate;
				try {
					Redate = format.parse(date);
				} catch (ParseException e) {
					// On failure the stack trace is printed and null is returned.
					e.printStackTrace();
					Redate = null;
				}
				return Redate;
			}
	
}
