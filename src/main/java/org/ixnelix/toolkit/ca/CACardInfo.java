/*
 * Smart card facade. Each CACard method asks the CAManager given to the constructor for its
 * EventCAManagerService at call time, forwards the request to it and logs the result, so nothing
 * is cached between calls. When that service is null, methods return fixed values instead of
 * throwing: 1 for PIN, watch-level, work-time and IPPV commands, -1 for booking, 0 for numeric
 * reads, false for flags and null for objects.
 */
package org.ixnelix.toolkit.ca;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
****************************************************************** 
智能卡信息类																
																			
******************************************************************
*/
public class CACardInfo implements CACard{
	private static final String TAG = "NGB_CA:CACardInfo";
	private CAManager mCaManager;
	private Date mExpireDate; 
	
	/**
	 * The manager must be non-null, because every service-backed method dereferences it before
	 * checking the service.
	 */
	public CACardInfo(CAManager CaManager) {
		super();
		mCaManager = CaManager;		
	}

	/**
	 * Returns the service's code unchanged, or 1 when no service is available. verifyPin relies on
	 * the same service call.
	 */
	@Override
	public int changePin(String oldPin, String newPin, String confirmNewPin) {
		EventCAManagerService myService = mCaManager.getEventCAManagerService();

		if (null != myService) {
			int ret = myService.changeCAPin(oldPin,newPin);
			Log.d(TAG,"changePin : "+ret);
			return ret;
		} else {
			Log.d(TAG,"changePin ERROR!");
			return 1;
		}
	}

	@Override
	public int bindCard(String pin) {
		return 0;
	}

	@Override
	public Date getAreaCodeReceiveTime() {
		return null;
	}

	/**
	 * Returns the manufacturer name string from the service, or null without one.
	 */
	@Override
	public String getCaSManuName() {
		Log.d(TAG,"getCaSManuName");
		EventCAManagerService myService = mCaManager.getEventCAManagerService();

		if (null != myService) {
			return myService.getCaSManuName();
		} else {
			Log.d(TAG,"getCaSManuName ERROR!");
			return null;
		}
	}

	/**
	 * Returns the service's CA version string, or null without a service.
	 */
	@Override
	public String getCaVersion() {
		EventCAManagerService myService = mCaManager.getEventCAManagerService();
		
		if (null != myService) {
			
			String value = myService.getCaVersion();
			Log.d(TAG,"getCaVersion is: "+value);
			return value;
		}
		else {
			Log.d(TAG,"getCaVersion ERROR!");
			return null;
		}
	}

	/**
	 * 0 is also the fallback when no service exists, so callers cannot tell it apart from a real
	 * area code of 0.
	 */
	@Override
	public int getAreaCode() {
		EventCAManagerService myService = mCaManager.getEventCAManagerService();
		
		if (null != myService) {	
			int areacode = myService.getCaAreaCode();
			Log.d(TAG,"getAreaCode is: "+areacode);
			return areacode;
		}
		else {
			Log.d(TAG,"getAreaCode ERROR!");
			return 0;
		}
	}

	/**
	 * Returns the service's COS version, or 0 without a service.
	 */
	@Override
	public int getCosVersion() {
		EventCAManagerService myService = mCaManager.getEventCAManagerService();
		
		if (null != myService) {
			int SCCOSVer = myService.getCaSCCOSVer();
			Log.d(TAG,"getSCCOSVer is: "+SCCOSVer);
			return SCCOSVer;
		}
		else {
			Log.d(TAG,"getSCCOSVer ERROR!");
			return 0;
		}
	}

	/**
	 * Expects the service's text as "yyyy-MM-dd HH:mm:ss" in the default time zone. A date-only
	 * value lacks the time part, so parse throws, the trace is printed and null comes back. A null
	 * string or a missing service also yields null.
	 */
	@Override
	public Date getExpireDate() {
		Log.d(TAG,"getExpireDate");
		EventCAManagerService myService = mCaManager.getEventCAManagerService();		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		if (null != myService) {			
			 
			String ScExpireDate = myService.getScExpireDate();	
			if(null != ScExpireDate){
				try{
					Date Redate = format.parse(ScExpireDate); 				  
				    return Redate;
				 } catch(ParseException e){
					 e.printStackTrace();
					 return null;
				 }				
			} else {
				return null;
			}				
		} else {
			Log.d(TAG,"getExpireDate ERROR!");
			return null;
		}
		
	}

	@Override
	public int getMotherCardId() {
		return 0;
	}

	/**
	 * Passes the service's serial string through unchanged, or returns null when no service
	 * exists.
	 */
	@Override
	public String getSerialNumber() {
		Log.d(TAG,"getSerialNumber");
		EventCAManagerService myService = mCaManager.getEventCAManagerService();

		if (null != myService) {
			return myService.getCaCardSN();
		} else {
			Log.d(TAG,"getSerialNumber ERROR!");
			return null;
		}
	}

	/**
	 * Returns the level from the service, or 0 without a service.
	 */
	@Override
	public int getWatchLevel() {
		EventCAManagerService myService = mCaManager.getEventCAManagerService();

		if (null != myService) {			
			
			int level = myService.getCaWatchLevel();
			Log.d(TAG,"getWatchLevel : "+level);
			return level;
		} else {
			Log.d(TAG,"getWatchLevel ERROR!");
			return 0;
		}		
	}

	/**
	 * Returns the service's CAWorkTime as is. Null comes back both when the service gives none and
	 * when there is no service.
	 */
	@Override
	public CAWorkTime getWorkTime() {
		Log.d(TAG,"getWorkTime");
		EventCAManagerService myService = mCaManager.getEventCAManagerService();
		if (null != myService) {
			
			CAWorkTime mCAWorkTime = myService.getCaWorkTime();
			if(null != mCAWorkTime)
			{
				return mCAWorkTime;
			} else {
				return null;
			}			
		} else {
			Log.d(TAG,"getWorkTime ERROR!");
			return null;
		}			
	}

	/**
	 * Reports the service's area start flag as the lock state. Without a service it returns false,
	 * which reads the same as unlocked.
	 */
	@Override
	public boolean isAreaLocked() {		
		EventCAManagerService myService = mCaManager.getEventCAManagerService();

		if (null != myService) {			
			boolean Flag = myService.getCaAreaStartFlag();
			Log.d(TAG,"Flag : "+Flag);
			return Flag;
		} else {
			Log.d(TAG,"isAreaLocked ERROR!");
			return false;
		}
	}

	@Override
	public boolean isMotherCard() {
		return false;
	}

	@Override
	public boolean isPaired() {
		return false;
	}

	/**
	 * Without a service this returns false, which cannot be told apart from an unlocked PIN.
	 */
	@Override
	public boolean isPinLocked() {
		EventCAManagerService myService = mCaManager.getEventCAManagerService();
		if (null != myService) {			
			
			boolean Flag = myService.getCaPinLocked();
			Log.d(TAG,"Flag : "+Flag);
			return Flag;
		} else {
			Log.d(TAG,"isPinLocked ERROR!");
			return false;
		}		
	}

	/**
	 * Forwards the PIN and age and returns the service's code. Without a service it returns 1, the
	 * same fallback as the other PIN-guarded setters.
	 */
	@Override
	public int setWatchLevel(String pin, int age) {
		EventCAManagerService myService = mCaManager.getEventCAManagerService();

		if (null != myService) {			
			int ret = myService.setCaWatchLevel(pin,age);
			Log.d(TAG,"setWatchLevel : "+ret);
			return ret;
		} else {
			Log.d(TAG,"setWatchLevel ERROR!");
			return 1;
		}		
	}

	/**
	 * workTime is handed to the service as given. The service's code is returned, or 1 without a
	 * service.
	 */
	@Override
	public int setWorkTime(String pin, CAWorkTime workTime) {
		EventCAManagerService myService = mCaManager.getEventCAManagerService();

		if (null != myService) {
			
			int ret = myService.setCaWorkTime(pin,workTime);
			Log.d(TAG,"setWorkTime : "+ret);
			return ret;			
		} else {
			Log.d(TAG,"setWorkTime ERROR!");
			return 1;
		}			
	}

	/**
	 * The card has no call of its own to check a PIN: changing the PIN to itself succeeds (0) only
	 * when the card takes it.
	 */
	@Override
	public int verifyPin(String pin) {
		EventCAManagerService myService = mCaManager.getEventCAManagerService();

		if (null != myService) {
			// Old and new PIN are the same string, so a successful check leaves the stored PIN as
			// it was.
			return myService.changeCAPin(pin,pin);
		} else {
			// Returns 1, matching the fallback in changePin.
			return 1;
		}
	}
	
	@Override
	public int getCardId() {
		return 0;
	}
	 
	@Override
	public String getCasVersion() {
		
		return null;
	}

	/**
	 * Reads the STB attribute string from the service, or returns null without one.
	 */
	@Override
	public String getDVNSTBAttribute() {
		Log.d(TAG,"getSTBAttribute");
		EventCAManagerService myService = mCaManager.getEventCAManagerService();
 
		if (null != myService) {
			return myService.getSTBAttribute();
		} else {
			Log.d(TAG,"getSTBAttribute ERROR!");
			return null;
		}
	}
 
	/**
	 * Reads the account number string from the service, or returns null without one.
	 */
	@Override
	public String getDVNAccountNo() {
		Log.d(TAG,"getAccountNo");
		EventCAManagerService myService = mCaManager.getEventCAManagerService();
 
		if (null != myService) {
			return myService.getAccountNo();
		} else {
			Log.d(TAG,"getAccountNo ERROR!");
			return null;
		}
	}
 
	/**
	 * All six arguments go to the service unchanged, with the times still as strings. The
	 * service's code is returned, or 1 without a service.
	 */
	@Override
	public int AddIPPVSubscription(int productid, float price, String startTime, String endTime, String transTime,
			String pin) {
		EventCAManagerService myService = mCaManager.getEventCAManagerService();

		if (null != myService) {			
			int ret = myService.AddIPPVSubscription(productid,  price, startTime, endTime, transTime, pin);
			Log.d(TAG,"AddIPPVSubscription : "+ret);
			return ret;
		} else {
			Log.d(TAG,"AddIPPVSubscription ERROR!");
			return 1;
		}
	}
 
	/**
	 * Returns the service's upgrade record as is, or null when there is none or no service.
	 */
	@Override
	public CACardUpgrade getSmartCardUpgradeInfo() {

		Log.d(TAG,"getSmartCardUpgradeInfo");
		EventCAManagerService myService = mCaManager.getEventCAManagerService();
		if (null != myService) {
			
			CACardUpgrade mCACardUpgradeInfo = myService.getSmartCardUpgradeInfo(); 
			if(null != mCACardUpgradeInfo)
			{
				return mCACardUpgradeInfo;
			} else {
				return null;
			}			
		} else {
			Log.d(TAG,"getSmartCardUpgradeInfo ERROR!");
			return null;
		}		
	}
 
	/**
	 * Returns the service's DVNca object unchanged, or null when there is none or no service.
	 */
	@Override
	public DVNca getDVNCaInfo() {
		Log.d(TAG,"getDVNCaInfo");
		
		EventCAManagerService myService = mCaManager.getEventCAManagerService();
		if (null != myService) {
			
			DVNca mDVNCaInfo = myService.getDVNCaInfo(); 
			if(null != mDVNCaInfo)
			{
				return mDVNCaInfo;
			} else {
				return null;
			}			
		} else {
			Log.d(TAG,"getDVNCaInfo ERROR!");
			return null;
		}
	}
 
	@Override
	public byte[] getMotherCardInfo() {
		return null;
	}
 
	@Override
	public boolean setChildCardInfo(byte[] info) {
		return false;
	}
 
	/**
	 * Unlike the other commands, this falls back to -1 rather than 1 when no service is available.
	 * Otherwise the bookCaIpptv code is returned.
	 */
	@Override
	public int book(String pin, int BookPrice, int priceType) {
		Log.d(TAG, "book");
		
		EventCAManagerService myService = mCaManager.getEventCAManagerService();
		if (null !=myService)
		{
			return myService.bookCaIpptv(pin, BookPrice,priceType);
			
		} else {
			Log.d(TAG, "book ERROR!");
			return -1;
		}
	}
 }
