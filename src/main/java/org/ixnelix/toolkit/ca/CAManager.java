/*
 * Client-side front for the conditional access service. A static list shared by every CAManager
 * holds the EventCAManagerService, which is created on the first getCAManager call. Nearly every
 * method forwards to element 0 of that list. When the list is empty, each forwarding method
 * returns a fixed fallback (null, 0, 1, -1 or true) instead of calling anything.
 */
package org.ixnelix.toolkit.ca;

import android.util.Log;

import java.util.Arrays;
import java.util.Vector;

public class CAManager {

	/**
	 * Manufacturer codes 0 to 8, matching what getManufactureId reports through the service.
	 */
	public static final int CA_MANUFACTURE_ID_SUMAVISION = 0;
	public static final int CA_MANUFACTURE_ID_NDS = 1;
	public static final int CA_MANUFACTURE_ID_IRDETO = 2;
	public static final int CA_MANUFACTURE_ID_CONAX = 3;
	public static final int CA_MANUFACTURE_ID_NAGRAVISION = 4;
	public static final int CA_MANUFACTURE_ID_VIACESS = 5;
	public static final int CA_MANUFACTURE_ID_NOVEL = 6;
	public static final int CA_MANUFACTURE_ID_DVN = 7;
	public static final int CA_MANUFACTURE_ID_CTI = 8;
	/**
	 * Shared by all managers, and only element 0 is ever used. getCAManager adds to it only when
	 * it is empty.
	 */
	protected static Vector<EventCAManagerService> THE_INSTANCES = new Vector<EventCAManagerService>();
	private static final String TAG = "NGB_CA:CAManager"; 
	
	/**
	 * Not public, so callers outside the package and subclasses obtain instances from
	 * getCAManager, which also makes sure the service exists.
	 */
	protected CAManager(){		
	}

	
	/**
	 * Creates the service on first use and returns a fresh CAManager on every call. All instances
	 * reach the same service through THE_INSTANCES, so holding one manager or many makes no
	 * difference to what they reach.
	 */
	public static CAManager getCAManager(){
		CAManager camanager = null;
		EventCAManagerService mCamanagerService = null;
		if(THE_INSTANCES.size()==0){
			mCamanagerService = new EventCAManagerService();
			if(mCamanagerService == null)
				Log.d(TAG,"getCAManager ERROR! mCamanagerService is NULL!");
			THE_INSTANCES.add(mCamanagerService);		
		}

		camanager = new CAManager();
		if(camanager == null)
			Log.d(TAG,"getCAManager ERROR! camanager is NULL!");
		
		return camanager;		
	}

	/**
	 * The service is handed this manager along with the listener, and removeCaEventListener does
	 * the same.
	 */
	public void addCaEventListener(CAEventListener listener){
		if(THE_INSTANCES.size()>0){
			Log.d(TAG,"addCaEventListener jdoe 104");
			THE_INSTANCES.get(0).addEventListener(this,listener);			
		}
	}
	
	public void removeCaEventListener(CAEventListener listener){
		if(THE_INSTANCES.size()>0){
			THE_INSTANCES.get(0).removeEventListener(this,listener);			
		}
	}

	public EventCAManagerService getEventCAManagerService(){
		if(THE_INSTANCES.size()>0){
			return THE_INSTANCES.get(0);
		}
		return null;
	}

	/**
	 * Falls back to 0 when no service exists, which reads the same as
	 * CA_MANUFACTURE_ID_SUMAVISION.
	 */
	public int getManufactureId(){
		int caID = 0;
		if(THE_INSTANCES.size()>0){
			caID = THE_INSTANCES.get(0).getManufactureId();
		}
		return caID;		
	}
	public void SumaOSDover(){
		if(THE_INSTANCES.size()>0){
			THE_INSTANCES.get(0).SumaOSDover();
		}
	}
	
	public String getManufactureName(){
		return null;
	}
	
	public CAProvider[] getCAProviders(){
		if(THE_INSTANCES.size()>0){
			return THE_INSTANCES.get(0).getCAProviders();
		}
		return null;
	}
	
	public int[] getOperatorFeatureInfo(int providerId){
		if(THE_INSTANCES.size()>0){
			Log.d(TAG,"getOperatorFeatureInfo providerId:"+providerId);
			return THE_INSTANCES.get(0).getOperatorFeatureInfo(providerId);
		}
		return null;
	}
	
	/**
	 * Reports true rather than false when there is no service, so a missing service looks like an
	 * inserted card.
	 */
	public boolean isCardPresent(){
		boolean scstatus = true;
		if(THE_INSTANCES.size()>0){
			scstatus = THE_INSTANCES.get(0).isCardPresent();
		}
		Log.d(TAG,"isCardPresent: "+scstatus);
		return scstatus;				
	}
	
	/**
	 * Passes this manager to the service along with the request.
	 */
	public CACard getCardInfo(){
		Log.d(TAG,"getCardInfo");
		if(THE_INSTANCES.size()>0){
			return THE_INSTANCES.get(0).getCardInfo(this);			
		}
		return null;
	}
	
	public void notifyOsdShowOver(int duration){
		
	}
	
	public CAServiceEntitlement[] getServiceEntitlements(int providerId){
		if(THE_INSTANCES.size()>0){
			Log.d(TAG,"jdoe 228 CAServiceEntitlement");
			return THE_INSTANCES.get(0).getCAServiceEntitlements(providerId);		
		}
		return null;
	}
	
	
	/**
	 * -1 is the fallback when no service exists.
	 */
	public int dvnPerformPair() {
		if(THE_INSTANCES.size()>0){
			return THE_INSTANCES.get(0).dvnPerformPairing();		
		}
		return -1;
	}
	
	public int getMailCount(){
		if(THE_INSTANCES.size()>0){
			return THE_INSTANCES.get(0).getCAMailCount();	
		}
		return 0;
	}
	
	public int getNewMailCount(){
		if(THE_INSTANCES.size()>0){
			return THE_INSTANCES.get(0).getCANewMailCount();	
		}
		return 0;
	}
	
	public CAMail[] getAllMails(){
		if(THE_INSTANCES.size()>0){
			return THE_INSTANCES.get(0).getCAAllMails();	
		}
		return null;
	}
	
	public String getMailByID(int id){
		if(THE_INSTANCES.size()>0){
			return THE_INSTANCES.get(0).getCAMailByID(id);	
		}
		return null;
	}
	
	 public CAPaird getCAPairedinfo(){
		 if(THE_INSTANCES.size()>0){
			 return THE_INSTANCES.get(0).getCAisPaired();	
		 }
		 return null;
	 }
	 public int getFeedData(int childOffest){
		 if(THE_INSTANCES.size()>0){
			 return THE_INSTANCES.get(0).getFeedDataFromParent(childOffest);	
		 }
		 return 0;
	 }
	 
	 /**
	  * Returns 1 when there is no service. setcaConfirmTokenInfo, deleteMail and deleteMails use
	  * the same fallback, deleteMails before type is even looked at.
	  */
	 public int setFeedData(int childData ,int childOffest){
		 if(THE_INSTANCES.size()>0){
			 return THE_INSTANCES.get(0).WriteFeedDataToChild(childData ,childOffest);	
		 }
		 return 1;
	 }
	 
	public CAMail[] getNewMails(){
		return getMails(false);
	}
	
	public CAMail[] getReadMails(){
		return getMails(true);
	}

	/**
	 * Shared by getNewMails (read false) and getReadMails (read true). It fetches the full list
	 * once, then keeps the mails whose getReadFlag equals read. No service or a null list gives
	 * null, and an empty list gives an empty array. Example: flags false, true, false with read
	 * false yield the first and third mails, in their original order.
	 */
	private CAMail[] getMails(boolean read){
		CAMail[] all = getAllMails();
		return all == null ? null : Arrays.stream(all).filter(mail -> mail.getReadFlag() == read).toArray(CAMail[]::new);
	}
	
	/**
	 * mail is dereferenced only when a service exists. A null mail therefore throws
	 * NullPointerException in that case and is silently ignored otherwise.
	 */
	public void setMailRead(CAMail mail){
		if(THE_INSTANCES.size()>0){
			THE_INSTANCES.get(0).setCAMailRead(mail.getId());	
		}
	}
	

	public void setAddDebugMsgSign(int sign){
		 if(THE_INSTANCES.size()>0){
			 THE_INSTANCES.get(0).setAddDebugMsgSign(sign);	
		 }
	 }
	
	public void setfreq(int freq){
		if(THE_INSTANCES.size()>0){
			THE_INSTANCES.get(0).setfreq(freq);	
		}
	}
	public int setcaConfirmTokenInfo(int value){
		if(THE_INSTANCES.size()>0){
			return THE_INSTANCES.get(0).setcaConfirmTokenInfo(value);
		}
		return 1;
	}
	
	public int deleteMail(CAMail mail){
		if(THE_INSTANCES.size()>0){
			return THE_INSTANCES.get(0).deleteCAMail(mail.getId());
		}
		return 1;
	}
	
	// type 0 deletes new mails, 1 deletes old mails, anything else deletes all
	public int deleteMails(int type){
		if(THE_INSTANCES.size()>0){
			if(type == 0){
				return THE_INSTANCES.get(0).deleteCANewMail();
			}
			else if(type == 1){
				return THE_INSTANCES.get(0).deleteCAOldMail();
			}
			else
			{
				return THE_INSTANCES.get(0).deleteCAAllMail();
			}
		}
		return 1;
	}
	
	public CAWallet[] getWallets(int providerId){
		if(THE_INSTANCES.size()>0){
			return THE_INSTANCES.get(0).getCAWallets(providerId);	
		}
		return null;
	}
	
	public CAMotherCard[] getMotherCardInfo(){
		if(THE_INSTANCES.size()>0){
			return THE_INSTANCES.get(0).getCAMotherCardInfo();	
		}
		return null;
	}
	
	
	public CAIPP[] getAllIPP(int providerId){
		if(THE_INSTANCES.size()>0){
			return THE_INSTANCES.get(0).getCAAllIPPs(providerId);	
		}
		return null;
	}
	
	public CAViewedIPP[] getViewedIPP(int providerId){
		return null;
	}
	
	
	
	public int setSingleFreqLockDefault(int frequency){
		return frequency;
	}
	
	public int getSingleFreqLockDefault(){
		return 0;
	}
	
	public boolean hasEntitlementRevocation(int providerId){
		return false;
	}
	
	public boolean hasNewEntitlementRevocation(int providerId){
		return false;
	}
	
	public int[] getEntitlementRevocation(int providerId){
		return null;
	}
	
	public void delEntitlementRevocation(int providerId, int productID){
		
	}
	
	public byte[] getPrivateData(int length){
		return null;
	}
	
	public void confirmFreePreview(boolean success){
		
	}
	
	
}
