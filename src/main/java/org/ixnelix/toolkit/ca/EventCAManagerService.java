/*
 * Wraps a native conditional-access library behind plain Java calls and fans CA events out to
 * registered listeners. Query and command methods mostly forward to a static native method of
 * matching name, sometimes turning an int status into a boolean or checking arguments first. Each
 * Deal* method builds one event object and hands it, in list order, to every listener in the
 * static vector shared by all instances. The first listener added while the vector is empty also
 * registers the native callback, so listeners should be added through an instance before any
 * events are expected.
 */
package org.ixnelix.toolkit.ca;

import android.util.Log;

import java.util.Vector;

public class EventCAManagerService {
	private static final String TAG = "NGB_CA:EventCAManagerService";
	static {
		// Runs once when the class is initialised; every native method below needs this library,
		// and if it cannot be loaded the class fails to initialise.
		System.loadLibrary("ngbj_jni");
	}
	/**
	 * Static, so every instance shares one list. The first constructor makes it; later ones keep
	 * the listeners added so far. Until the first instance is built it is null, and every Deal*
	 * loop would throw NullPointerException.
	 */
	private static Vector<CAEventListener> listenerVector = null;
	public EventCAManagerService() {
		Log.d(TAG, "EventCAManagerService Creat!");
		// Only the first construction creates the list, so building a second service does not drop
		// listeners added through the first.
		if (listenerVector == null) {
			listenerVector = new Vector();
		}
	}
	 /**
     * Add CA event listener.
     *
     * @param mCaManager - CA manager service
     * @param listener - Callback function for receiving CA event
     */
	public void addEventListener(CAManager mCaManager, CAEventListener listener) {
		// A null manager or listener is ignored silently, with no log and nothing registered.
		if (mCaManager == null || listener == null) {
			return;
		}
		// The native callback is registered only on the empty-to-one transition: removing every
		// listener and adding one again calls CA_CaSetCallback a second time.
		if (listenerVector != null && listenerVector.size() == 0) {
			CA_CaSetCallback();
		}

		if (null != listener){
			Log.d(TAG, "CA addEventListener!");
			listenerVector.add(listener);
		}
		Log.d(TAG, "CA listenerVector size " + listenerVector.size());
	}
	/**
	  * Remove CA event listener.
	  *
	  * @param mCaManager - CA manager service
	  * @param listener - Callback function for receiving CA event
	  */
	public void removeEventListener(CAManager mCaManager, CAEventListener listener)
	{
		Log.d(TAG, "CA removeEventListener !");
		// Removal goes by equals on the listener; if it was never added, the vector is left
		// unchanged.
		if (null != listener)
		{
			listenerVector.remove(listener);
		}
	}
	/**
	 * get ca manufacturer id.
	 *
	 * @return  - manufacturer id
	 */
	public int getManufactureId(){
		return CA_getCurrentStartCasType();
	}

	public int SumaOSDover() {
		return CA_SumaOSDover();
	}
	/**
	 * Check card is present.
	 *
	 * @return  - true, present, false, not present
	 */
	public boolean isCardPresent() {
		// Only status 0 counts as present; every other value, including negative codes, gives
		// false.
		int ret = CA_GetSCStatus();
		Log.d(TAG, "isCardPresent is " + ret);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * perform card pairing
	 *
	 * @return - the pairing result
	 */
	public int dvnPerformPairing() {
		return CA_PerformPairing();
	}
	/**
	 * get card infomation
	 *
	 * @param CaManager - CA manager service
	 * @return - the card infomation
	 */
	public CACard getCardInfo(CAManager CaManager) {
		// A fresh CACardInfo is built on each call around the given manager, so callers get no
		// shared card object.
		return new CACardInfo(CaManager);
	}
	/**
	 * get card number
	 *
	 * @return - the card number
	 */
	public String getCaCardSN() {
		return CA_GetScCardSN();
	}
	/**
	 * get stb attribute
	 *
	 * @return - the stb attribute
	 */
	public String getSTBAttribute() {
		return CA_GetSTBAttribute();
	}
	/**
	 * get account number
	 *
	 * @return  - the account number
	 */
	public String getAccountNo() {
		return CA_GetAccountNo();
	}
	
	public String getCaSManuName() {
		return CA_GetSManuName();
	}
	
	/**
	 * get CA expire date
	 * 
	 * @return - the expire date
	 */
	public String getScExpireDate() {
		return CA_GetScExpireDate();
	}
	
	public String getCaVersion(){
		return CA_GetCAVersion();
	}
	
	public int getCaAreaCode() {
		return CA_GetCAAreaCode();	
	}

	public int getCaSCCOSVer() {
		return CA_GetCASCCOSVer();	
	}
	
	public CAProvider[] getCAProviders() {
		return CA_GetCAProviders();
	}
	
	public boolean getCaAreaStartFlag() {
		// Only exactly 1 maps to true; 0, 2 or any negative status all give false.
		return CA_GetAreaStartFlag() == 1;
	}
	
	public int[] getOperatorFeatureInfo(int providerId) {
		// The native call writes into this fixed 18-slot array rather than returning one, so its
		// length must match what the native side fills; every slot is logged before the array is
		// returned.
		int[] featureCode = new int[18];
		CA_GetCAFeatureCode(providerId, featureCode);
		for (int i = 0; i < 18; i++) {
			Log.d(TAG, "featurecode" + featureCode[i]);
		}
		return featureCode;
	}
	
	public CAPaird getCAisPaired() {
		// The native call can yield null, which is logged and passed straight back to the caller.
		CAPaird ret = CA_GetCAisPaired();
		if (ret !=null) {
			Log.d(TAG, "zlli getCAisPaired is " + ret.getpairstatus());
			Log.d(TAG, "zlli 120 getCAisPaired is " + ret.getstbid());
		} else {
			Log.d(TAG, "zlli get caispaired error");
		}
		return ret;
	}
	
	public boolean getCaPinLocked() {
		// As with the area flag, only a native result of exactly 1 means locked.
		return CA_GetCaPinLocked() == 1;
	}

    public int changeCAPin(String oldpin, String newpin) {
    	return CA_ChangeCAPin( oldpin, newpin);
    }
	
    public int setCaWatchLevel(String pin, int age) {
    	return CA_SetCAWatchLevel(pin,age);
    }

    public int WriteFeedDataToChild(int data, int ID) {
    	return CA_WriteFeedDataToChild(data, ID);
    }
    
    public int getCaWatchLevel() {
    	return CA_GetCAWatchLevel();
    }

	public int setCaWorkTime(String pin, CAWorkTime workTime) {
		int starthour,startmin,startsec;
		int endhour,endmin,endsec;
		// Stays 1 when workTime is null, so a null argument returns 1 without calling native code.
		int Ret = 1;
		
        if(workTime != null) {
        	// The six start and end fields are read out of CAWorkTime and passed as separate ints,
        	// in hour, minute, second order.
        	starthour = workTime.get(CAWorkTime.START_HOUR);
        	startmin  = workTime.get(CAWorkTime.START_MINUTE);
        	startsec  = workTime.get(CAWorkTime.START_SECOND);
        	endhour   = workTime.get(CAWorkTime.END_HOUR);
        	endmin    = workTime.get(CAWorkTime.END_MINUTE);
        	endsec    = workTime.get(CAWorkTime.END_SECOND);
        	Ret = CA_SetCAWorkTime( pin, starthour, startmin, startsec, endhour, endmin, endsec);
        } else {
        	Log.d(TAG, "setCaWorkTime workTime is null!");
        }
        
		return Ret;
    }
	
    public int AddIPPVSubscription(int productid, float price, String startTime, String endTime, String transTime, String pin)
    {
        int Ret = 1;
        
        Ret = CA_AddIPPVSubscription(productid, price, startTime, endTime, transTime, pin);
        
        return Ret;
    }

	public CAWorkTime getCaWorkTime() {
       return CA_GetCAWorkTime();
     }

	public CACardUpgrade getSmartCardUpgradeInfo() {
		return CA_GetSmartCardUpgradeInfo();
	}

	public DVNca getDVNCaInfo() {
		return CA_GetDVNCaInfo();
	}

	public CAServiceEntitlement[] getCAServiceEntitlements(int providerId) {
		Log.d(TAG, "zlli 208 getCAServiceEntitlements in!");
		return CA_GetCAServiceEntitlements(providerId);
	}

	public int getCAMailCount() {
		return CA_GetCAMailCount();
     }

    public int getCANewMailCount() {
		return CA_GetCANewMailCount();
    }

    public CAMail[] getCAAllMails() {
        return CA_GetCAAllMails();
    }

    public String getCAMailByID(int ID) {
       return CA_GetCAMailConent(ID);
    }

    public int getFeedDataFromParent(int ID) {
		return CA_GetFeedDataFromParent(ID);
    }
    
    public int setCAMailRead(int MailID) {
		return CA_SetCAMailRead(MailID);		
	}

	public int setAddDebugMsgSign(int sign) {
    // Only 0 and 1 reach native code; for example a sign of 2 returns 1 at once and changes
    // nothing.
    if(sign == 0 || sign == 1) {
			return CA_SetAddDebugMsgSign(sign);
		}
		else {
			return 1;
		}
	}
	
	public int setfreq(int freq) {
		return CA_Setfreq(freq);		
	}
	
	public int setcaConfirmTokenInfo(int value) {
		return CA_ConfirmTokenInfo(value);		
	}
	
	public int deleteCAMail(int MailID) {
		return CA_DeleteCAMail(MailID);		
	}

	public int deleteCAAllMail() {
		// Passes -1 rather than a real mail id to the same native delete used for single mails.
		return CA_DeleteCAMail(-1);		
	}
	
	public int deleteCANewMail() {
		// The mail array is fetched before the two counts; both counts must be positive and the
		// array non-null before anything is deleted.
		CAMail[] MailInfo = CA_GetCAAllMails();
		int Count = getCAMailCount();
		int New = getCANewMailCount();

		if(New > 0 && Count > 0 && null != MailInfo) {
			for(int i =0;i<MailInfo.length;i++) {
				// Deletes each mail whose read flag is false, one native call per mail; the result
				// of each delete is not checked and the method returns 0 either way.
				if(!MailInfo[i].getReadFlag()) {
					deleteCAMail(MailInfo[i].getId());	
				}
			}
		}
		

		return 0;		
	}

	public int deleteCAOldMail() {
		CAMail[] MailInfo = CA_GetCAAllMails();
		// Unlike deleteCANewMail, the new-mail count is not consulted; only the total count and a
		// non-null array gate the loop.
		int Count = getCAMailCount();
		if(Count > 0 && null != MailInfo) {
			for(int i =0;i<MailInfo.length;i++) {
				// Here read mails are the ones deleted, each through deleteCAMail by its id.
				if(MailInfo[i].getReadFlag()) {
					deleteCAMail(MailInfo[i].getId());	
				}
			}
		}
		return 0;		
	}
    public CAWallet[] getCAWallets(int providerId) {
    	Log.d(TAG, "zlli 287 getCAWallets  providerId " + providerId);
        return CA_GetCAWallets(providerId);
    }

    public CAMotherCard[] getCAMotherCardInfo(){

		return CA_GetCAMotherCardInfo();
    }

    public CAIPP[] getCAAllIPPs(int providerId) {
		return CA_GetCAAllIPPs(providerId);
    }

    public int bookCaIpptv(String pin, int price, int priceType) {
		return CA_BookCaIppvBuy( pin, price, priceType);
    }

    public  void  DealPopupEvent(int mserviceID, int mnetworkID,int mtsID, String message)
    {
    	
    	 Log.d(TAG, "DealPopupEvent mserviceID:" + mserviceID + " in message:" + message);
    	 CAPopupEvent mCAPopupEvent = new CAPopupEvent(mserviceID,mnetworkID,mtsID,message);
    	 mCAPopupEvent.setType(CAEvent.CA_EVENT_TYPE_POPUP);
         CAEventListener listener = null;
         // Delivery is synchronous on the calling thread; an exception from one listener stops the
         // loop, so later listeners miss this event.
         Log.d(TAG, "CA listenerVector  size " + listenerVector.size());
         // size() is read again on each pass, so a listener added during dispatch also receives
         // the event.
         for (int i = 0; i < listenerVector.size(); i++)
         {
             listener = listenerVector.get(i);
             listener.receiveCAEvent(mCAPopupEvent);
         }  
         Log.d(TAG, "DealPopupEvent out!");
    }
   
    public  void  DealPopupHideEvent(int mserviceID, int mnetworkID,int mtsID)
    {
    	 Log.d(TAG, "DealPopupHideEvent in!");
    	 CAPopupHideEvent mCAPopupHideEvent = new CAPopupHideEvent(mserviceID,mnetworkID,mtsID);
    	 mCAPopupHideEvent.setType(CAEvent.CA_EVENT_TYPE_POPUP_HIDE);
         CAEventListener listener = null;
         for (int i = 0; i < listenerVector.size(); i++)
         {
             listener = listenerVector.get(i);
             listener.receiveCAEvent(mCAPopupHideEvent);
         }
         Log.d(TAG, "DealPopupHideEvent out!");
    }
   
    public  void  DealOSDEvent(boolean mHide, int style, int priority,String message)
    {
    	Log.d(TAG, "zlli DealOSDEvent in 333!");
    	 int m_style = 0;
    	 // Any style other than the three known constants is replaced by 0; for example an unknown
    	 // style of 7 reaches listeners as 0, while CA_OSD_SHOW_STYLE_TOP passes through
    	 // unchanged.
    	 if(style == CAOsdEvent.CA_OSD_SHOW_STYLE_TOP)
         {
    		 m_style = CAOsdEvent.CA_OSD_SHOW_STYLE_TOP;
         }else if(style == CAOsdEvent.CA_OSD_SHOW_STYLE_BOTTOM)
         {
        	 m_style = CAOsdEvent.CA_OSD_SHOW_STYLE_BOTTOM;
         }else if(style == CAOsdEvent.CA_OSD_SHOW_STYLE_FULL)
         {
        	 m_style = CAOsdEvent.CA_OSD_SHOW_STYLE_FULL;
         }else
         {
        	 m_style = 0;
         }
    	 CAOsdEvent mCAOsdEvent = new CAOsdEvent(mHide,m_style,priority,message);
    	 mCAOsdEvent.setType(CAEvent.CA_EVENT_TYPE_OSD);
         CAEventListener listener = null;
         for (int i = 0; i < listenerVector.size(); i++)
         {
             listener = listenerVector.get(i);
             listener.receiveCAEvent(mCAOsdEvent);
         }
         Log.d(TAG, "zlli DealOSDEvent out!");
    }
    
    public  void  DealCAIpptvBookInfo(CABOOKIPPInfo caippinfo)
    {
         Log.d(TAG, "DealCAIpptvBookInfo in!");
    	 CAIPPBookEvent mCAIPPBookEvent = new CAIPPBookEvent(caippinfo);
    	 mCAIPPBookEvent.setType(CAEvent.CA_EVENT_TYPE_IPP_BOOK);
         CAEventListener listener = null;
         for (int i = 0; i < listenerVector.size(); i++)
         {
             listener = listenerVector.get(i);
             listener.receiveCAEvent(mCAIPPBookEvent);
         }
         // These log lines run after dispatch and call methods on caippinfo, so a null argument
         // still reaches every listener inside the event and only then throws.
         Log.d(TAG, "DealCAIpptvBookInfo out! " + caippinfo.getCanTapePrice());
         Log.d(TAG, "DealCAIpptvBookInfo out! " + caippinfo.getNOCanTapePrice());
    }

    public void DealCAIpptvHideInfo(int mecmpid)
    {
         Log.d(TAG, "DealCAIpptvHideInfo in!");
    	 CAIPPVHideEvent mCAIPPVHideEvent = new CAIPPVHideEvent(mecmpid);
    	 mCAIPPVHideEvent.setType(CAEvent.CA_EVENT_TYPE_IPP_HIDE);
         CAEventListener listener = null;
         for (int i = 0; i < listenerVector.size(); i++)
         {
             listener = listenerVector.get(i);
             listener.receiveCAEvent(mCAIPPVHideEvent);
         }
         Log.d(TAG, "DealCAIpptvHideInfo out!");
    }
    
    public void DealCAtokenInfo(int pricetype, String message)
    {
         Log.d(TAG, "DealCAtokenInfo in!");
    	 // No setType call follows, so the event keeps whatever type its own constructor sets; the
    	 // same holds for the other Deal* methods here that skip setType.
    	 CAtokenEvent mCAtokenEvent = new CAtokenEvent(pricetype,message);
         CAEventListener listener = null;
         for (int i = 0; i < listenerVector.size(); i++)
         {
             listener = listenerVector.get(i);
             listener.receiveCAEvent(mCAtokenEvent);
         }
         Log.d(TAG, "DealCAtokenInfo out!");
    }
    
    public void DealCAchangechannelInfo(int mHide, int channelno, String message)
    {
         Log.d(TAG, "DealCAchangechannelInfo in!");
    	 CAchangechannelEvent mCAchangechannelEvent = new CAchangechannelEvent(mHide,channelno,message);
         CAEventListener listener = null;
         for (int i = 0; i < listenerVector.size(); i++)
         {
             listener = listenerVector.get(i);
             listener.receiveCAEvent(mCAchangechannelEvent);
         }
         Log.d(TAG, "DealCAchangechannelInfo out!");
    	
    }

    public void DealCAzimupairInfo(int mhide)
    {
         Log.d(TAG, "DealCAzimupairInfo in! " + mhide);
    	 CACardPairEvent mCACardPairEvent = new CACardPairEvent(mhide);
         CAEventListener listener = null;
         for (int i = 0; i < listenerVector.size(); i++)
         {
             listener = listenerVector.get(i);
             listener.receiveCAEvent(mCACardPairEvent);
         }
         Log.d(TAG, "DealCAzimupairInfo out!");
    }

    public void DealCAsignalInfo(int mhide)
    {
         Log.d(TAG, "DealCAsignalInfo in! " + mhide);
    	 CACardsignalEvent mCACardsignalEvent = new CACardsignalEvent(mhide);
         CAEventListener listener = null;
         for (int i = 0; i < listenerVector.size(); i++)
         {
             listener = listenerVector.get(i);
             listener.receiveCAEvent(mCACardsignalEvent);
         }
         Log.d(TAG, "DealCAsignalInfo out!");
    }

    public void DealCAEmailInfo(int mEmail_type)
    {
         	Log.d(TAG, "DealCAEmailInfo in!");
    	 CAMailEvent mCAMailEvent = new CAMailEvent(mEmail_type);
    	 mCAMailEvent.setType(CAEvent.CA_EVENT_TYPE_MAIL);
         CAEventListener listener = null;
         for (int i = 0; i < listenerVector.size(); i++)
         {
             listener = listenerVector.get(i);
             listener.receiveCAEvent(mCAMailEvent);
         }
         Log.d(TAG, "DealCAEmailInfo out!");
    }
	
    public  void  DealCardUpgrade(int byProgress, int byMark)
    {
        Log.d(TAG, "DealCardUpgrade in!");
    	CACardUpgradeEvent mCACardUpgradeEvent = new CACardUpgradeEvent(byProgress,byMark);
    	mCACardUpgradeEvent.setType(CAEvent.CA_EVENT_TYPE_CARD_UPGRADE);
        CAEventListener listener = null;
        for (int i = 0; i < listenerVector.size(); i++)
        {
          listener = listenerVector.get(i);
          listener.receiveCAEvent(mCACardUpgradeEvent);
        }
        Log.d(TAG, "DealCardUpgrade out!");
    }
   
    public  void  DealCAUpgrade(int byType)
    {
        Log.d(TAG, "DealCAUpgrade in!");
    	CAUpgradeEvent mCAUpgradeEvent = new CAUpgradeEvent(byType);
    	mCAUpgradeEvent.setType(CAEvent.CA_EVENT_TYPE_UPGRADE);
        CAEventListener listener = null;
        for (int i = 0; i < listenerVector.size(); i++)
        {
          listener = listenerVector.get(i);
          listener.receiveCAEvent(mCAUpgradeEvent);
        }
        Log.d(TAG, "DealCAUpgrade out!");
    }
   
    public  void  DealFingerEvent(boolean mHide, int mserviceID, int mnetworkID,int mtsID, String mFinger)
    {
    	 Log.d(TAG, "DealFingerEvent mHide:" + mHide +","
    			 + "mFinger:" + mFinger);
    	 CAFingerEvent mCAFingerEvent = new CAFingerEvent(mHide,mserviceID,mnetworkID,mtsID,mFinger);
    	 mCAFingerEvent.setType(CAEvent.CA_EVENT_TYPE_FINGER);
         CAEventListener listener = null;
       Log.d(TAG, "DealFingerEvent 434!");
         for (int i = 0; i < listenerVector.size(); i++)
         {
             listener = listenerVector.get(i);
             listener.receiveCAEvent(mCAFingerEvent);
         } 
         Log.d(TAG, "DealFingerEvent out!");
    }
    
    public void  DealUrgencyBroadcastEvent(boolean mHide, int mDuration, int mDataType, int[] data)
    {
         Log.d(TAG, "DealUrgencyBroadcastEvent in!");
    	 CAUrgencyBroadcastEvent mCAUrgencyBroadcastEvent = new CAUrgencyBroadcastEvent(mHide,mDuration,mDataType,data);
    	 mCAUrgencyBroadcastEvent.setType(CAEvent.CA_EVENT_TYPE_URGENCY_BROADCAST);
         CAEventListener listener = null;
         for (int i = 0; i < listenerVector.size(); i++)
         {
             listener = listenerVector.get(i);
             listener.receiveCAEvent(mCAUrgencyBroadcastEvent);
         }  
         Log.d(TAG, "DealUrgencyBroadcastEvent out!");
    }
   
    public  void  DealCAPreviewEvent(int previewType, int duration, int anykeyExit, int mserviceID, int mnetworkID,int mtsID)
    {
    	Log.d(TAG, "DealCAPreviewEvent in 458 zlli!");
    	int mPreviewType = 0;
    	boolean mAnykeyExit = false;
    	// The native preview type is inverted into a flag: 0 becomes 1 and every other value
    	// becomes 0, so previewType 3 reaches listeners as 0.
    	if(previewType == 0)
    	{
    		mPreviewType = 1;
    	}
    	// Any non-zero anykeyExit, such as 5, becomes true; only 0 gives false.
    	if(anykeyExit == 0)
    	{
    		mAnykeyExit = false;
    	}else{
    		mAnykeyExit = true;
    	}
    	 Log.d(TAG, "DealCAPreviewEvent in 466!");
    	 CAPreviewEvent mCAPreviewEvent = new CAPreviewEvent(mPreviewType,duration,mAnykeyExit);
    	 mCAPreviewEvent.setType(CAEvent.CA_EVENT_TYPE_PREVIEW);
    	 // Service, network and transport-stream ids go in through setters rather than the
    	 // constructor, and all three are set before any listener sees the event.
    	 mCAPreviewEvent.setServiceID(mserviceID);
    	 mCAPreviewEvent.setNetworkID(mnetworkID);
    	 mCAPreviewEvent.setTsID(mtsID);
    	 Log.d(TAG, "DealCAPreviewEvent in 473!");
         CAEventListener listener = null;
         for (int i = 0; i < listenerVector.size(); i++)
         {
             listener = listenerVector.get(i);
             listener.receiveCAEvent(mCAPreviewEvent);
         }
         Log.d(TAG, "DealCAPreviewEvent out!");
    }
	public  void  DealCardEvent(boolean mHide)
	{
		Log.d(TAG, "DealCardEvent in!");
		CACardEvent mCAcardEvent = new CACardEvent(mHide);
		CAEventListener listener = null;
		for (int i = 0; i < listenerVector.size(); i++) {
			listener = listenerVector.get(i);
			listener.receiveCAEvent(mCAcardEvent);
		}
		Log.d(TAG, "DealCardEvent out!");
	}
	public void DealSDTEvent(int freq)
	{
		// The frequency is passed into the event unchanged, with no range check; the two service
		// update handlers below work the same way.
		SDTUpdateEvent mCASDTEvent  = new SDTUpdateEvent(freq);
		CAEventListener listener = null;
         for (int i = 0; i < listenerVector.size(); i++)
         {
             listener = listenerVector.get(i);
             listener.receiveCAEvent(mCASDTEvent);
         }  
		
	}
	public void DealAddServiceUpdateEvent(int freq)
	{
		UpdateAddServiceEvent mCAAddServiceUpdateEvent  = new UpdateAddServiceEvent(freq);
		CAEventListener listener = null;
         for (int i = 0; i < listenerVector.size(); i++)
         {
             listener = listenerVector.get(i);
             listener.receiveCAEvent(mCAAddServiceUpdateEvent);
         }  
		
	}
	public void DealDeleteServiceUpdateEvent(int freq)
	{
		UpdateDeleteServiceEvent mCADeleteServiceUpdateEvent  = new UpdateDeleteServiceEvent(freq);
		CAEventListener listener = null;
         for (int i = 0; i < listenerVector.size(); i++)
         {
             listener = listenerVector.get(i);
             listener.receiveCAEvent(mCADeleteServiceUpdateEvent);
         }  
		
	}
   public void DealShowOffEvent(boolean mShow)
   {
	   Log.d(TAG, "DealShowOffEvent in!");
	   // mShow is forwarded as given; ShowOffEvent only stores it and logs it when read.
	   ShowOffEvent mShowEvent  = new ShowOffEvent(mShow);
	   CAEventListener listener = null;
 
		   for (int i = 0; i < listenerVector.size(); i++)
		   {
			   listener = listenerVector.get(i);
			   listener.receiveCAEvent(mShowEvent);
		   } 
           Log.d(TAG, "DealShowOffEvent out!");
   }
    /**
     * Every native method but CA_CaSetCallback is static, so the queries above work through any
     * instance without extra setup beyond class loading.
     */
    public static native int CA_getCurrentStartCasType();

    public static native int CA_SumaOSDover();

    public static native int CA_PerformPairing();
    
	public static native int CA_GetSCStatus();
	public static native int CA_GetAreaStartFlag();
	public static native int CA_GetCaPinLocked();
    
	public static native String CA_GetScCardSN();
	
	public static native String CA_GetSTBAttribute();
	
	public static native String CA_GetAccountNo();
	
    public static native String CA_GetScExpireDate();
    
    public static native String CA_GetSManuName();
    
    public static native String CA_GetCAVersion();
    public static native int CA_GetCAAreaCode();
    
    public static native CAProvider[] CA_GetCAProviders();
    
    /**
     * Returns nothing; results come back only by writing into the array the caller supplies.
     */
    public static native void CA_GetCAFeatureCode(int providerId, int[] featureCode);
    
    /**
     * May return null, which getCAisPaired checks for before logging.
     */
    public static native CAPaird CA_GetCAisPaired();

    public static native int CA_ChangeCAPin(String oldpin, String newpin);
    
    public static native int CA_SetCAWatchLevel(String pin, int age);

    public static native int CA_WriteFeedDataToChild(int data, int ID);

    public static native int CA_GetCAWatchLevel();

    public static native int CA_AddIPPVSubscription(int productid, float price, String startTime, String endTime, String transTime, String pin);
    
    /**
     * Takes the work-time fields already split out; setCaWorkTime is the only caller in this
     * class.
     */
    public static native int CA_SetCAWorkTime(String pin, int starthour, int startmin, int startsec, int endhour, int endmin, int endsec);

    public static native CAWorkTime CA_GetCAWorkTime();

    public static native CACardUpgrade CA_GetSmartCardUpgradeInfo();

    public static native DVNca CA_GetDVNCaInfo();
    
    public static native int CA_GetCASCCOSVer();

    public static native CAServiceEntitlement[] CA_GetCAServiceEntitlements(int providerId);

    public static native int CA_GetCAMailCount();
 
    public static native int CA_GetCANewMailCount();

    /**
     * Used both by getCAAllMails and directly by the two bulk delete methods, which fetch the list
     * fresh on each call.
     */
    public static native CAMail [] CA_GetCAAllMails();

    public static native CAMotherCard [] CA_GetCAMotherCardInfo();

    /**
     * getCAMailByID maps straight onto this call, returning the content for one mail id.
     */
    public static native String  CA_GetCAMailConent(int ID);

    public static native int CA_GetFeedDataFromParent(int ID);

    public static native CAWallet [] CA_GetCAWallets(int providerId);

    public static native CAIPP [] CA_GetCAAllIPPs(int providerId);

    public static native int CA_BookCaIppvBuy(String pin, int price, int priceType);

    public static native int CA_SetCAMailRead(int MailID);
    /**
     * Reached only through setAddDebugMsgSign, which lets through just 0 and 1.
     */
    public static native int CA_SetAddDebugMsgSign(int sign); 
    public static native int CA_ConfirmTokenInfo(int value); 
    public static native int CA_Setfreq(int freq); 
    /**
     * Takes a single mail id; deleteCAAllMail calls it with -1 and the bulk delete methods call it
     * once per matching mail.
     */
    public static native int CA_DeleteCAMail(int MailID);

    /**
     * The only instance native method, so the native side receives this object; addEventListener
     * calls it only when the listener list is empty.
     */
    public native void CA_CaSetCallback();
}
