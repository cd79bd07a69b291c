/*
 * Mail record behind the CAMail interface. Integer flags are turned into booleans, and the stored
 * send-time text is parsed on each call to getSendTime.
 */
package org.ixnelix.toolkit.ca;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CAMailInfo implements CAMail {
	private int mId = 0;
	private int mRead = 0;
	private int mType=0;
	private String mSenderName;
	private int mDelete=0;
	private int mContentLength=0;
	private String mContent;
	private String mTitle;
	private String mSendTime;
	private int mLockFlag=0;
	@Override
	public int getId() {
		return mId;
	}

	@Override
	public boolean getReadFlag() {
		// Only a stored value of 1 gives false; 0 or any other value gives true.
		// CAManager.getNewMails keeps mails whose flag is false, so a mail stored with 1 is listed
		// there.
		if(mRead == 1){
			return false;
		}
		else{
			return true;
		}
	}

	@Override
	public int getType() {
		return mType;
	}

	@Override
	public String getSenderName() {
		return mSenderName;
	}

	@Override
	public boolean canDelete() {
		// Same mapping as getReadFlag: 1 gives false and anything else gives true. getLockFlag
		// follows it too.
		if(mDelete == 1){
			return false;
		}
		else{
			return true;
		}
	}

	@Override
	public int getConentLength() {
		return mContentLength;
	}

	@Override
	public String getConent() {
		return mContent;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public Date getSendTime() {
		// Null text gives null. Text that does not match yyyy-MM-dd HH:mm:ss prints a stack trace
		// and also gives null, so callers cannot tell the two cases apart.
		if(mSendTime != null){
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	        try {  
	               return formater.parse(mSendTime);
	        } catch (ParseException e) {   
	               e.printStackTrace();   
	               return null;
	        }
		}else
		   return null;
	}

	@Override
	public boolean getLockFlag() {
		if(mLockFlag == 1){
			return false;
		}
		else
		{
			return true;
		}
	}

}
