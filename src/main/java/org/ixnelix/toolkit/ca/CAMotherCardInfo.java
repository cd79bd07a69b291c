/*
 * Record behind CAMotherCard. Integer fields are returned as stored, except the child flag, and
 * the last-feed-time text is parsed on each read.
 */
package org.ixnelix.toolkit.ca;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CAMotherCardInfo implements CAMotherCard{
	private int mTVSID = 0;
	private int mIsChild = 0;
	private int mDelayTime = 0;
	private String mLastFeedTime = null;
	private String mMotherSN = null;
	private String mMotherSNsuma = null;
	private int mIsCanFeed = 0;
	
	@Override
	public int getTVSID() {
		return this.mTVSID;
	}

	@Override
	public boolean IsChild() {
		// Only exactly 1 counts as a child card; 0 or any other value gives false.
		if(this.mIsChild == 1){
			return true;
		}
		else
			return false;
	}

	@Override
	public int getDelayTime() {
		return mDelayTime;
	}

	@Override
	public Date getLastFeedTime() {
		return Convertdate(mLastFeedTime);
	}

	@Override
	public String getMotherSN() {
		return mMotherSN;
	}

	@Override
	public String getMotherSNsuma() {
		return mMotherSNsuma;
	}

	@Override
	public int IsCanFeed() {
		return mIsCanFeed;
	}
	
	Date Convertdate(String date){
		if(null == date || true == date.isEmpty()){
			return null;
		}
		
		// Unlike CAIPPInfo.Convertdate, this pattern needs the time part. A date-only string fails
		// to parse, prints a stack trace and gives null.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        try {  
               return formater.parse(date);
        } catch (ParseException e) {   
               e.printStackTrace();   
               return null;
        }     
	}

}
