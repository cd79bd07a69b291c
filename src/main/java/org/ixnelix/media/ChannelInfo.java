/*
 * Carries the fields of one channel entry as plain mutable state: identity, position and name,
 * tuning frequency and program number, hierarchy and folder data, entry count and two distribution
 * flags. Three constructors build a full record, a tuning-only record or an empty record. Each
 * field then has a matching getter and setter that stores or returns the value with no validation,
 * copying or side effects. VodControl keeps a static list of these records and hands them out as
 * an array.
 */
package org.ixnelix.media;

public class ChannelInfo {

	private int channelID;
	private String regionGroupID;
	private int channelPos;
	private String channelName;
	private int channelType;
	/**
	 * Held as a long so values beyond the int range fit; the tuning-only constructor receives it
	 * as freq.
	 */
	private long frequency;
	private int programNumber;
	private int hierarchyUID;
	/**
	 * Unlike hierarchyUID, which is an int, the parent value is a String, so comparing a parent to
	 * a child's own id needs a conversion by the caller.
	 */
	private String parentHUID;
	private int folderCount;
	private int folderType;
	private int linkTargetType;
	private int entryCount;
	private int channelNumber;
	/**
	 * Both distribution flags are ints rather than booleans, and nothing in this class restricts
	 * which values they may hold.
	 */
	private int channelIsDistribute;
	private int scheduleIsDistribute;
	private String regionGroupChannelType;
	
	/**
	 * Builds a complete record from all seventeen values. Every field is first reset to zero or
	 * null and then overwritten by the matching argument, so the result is a direct copy of the
	 * arguments. Null strings are stored as given and no range checks are made.
	 */
	public ChannelInfo(int channelID, String regionGroupID, int channelPos,
			String channelName, int channelType, long frequency,
			int programNumber, int hierarchyUID, String parentHUID,
			int folderCount, int folderType, int linkTargetType,
			int entryCount, int channelNumber, int channelIsDistribute,
			int scheduleIsDistribute, String regionGroupChannelType) {
		super();
		this.channelID=0;
		this.regionGroupID = null;
		this.channelPos = 0;
		this.channelName = null;
		this.channelType = 0;
		this.frequency = 0;
		this.programNumber = 0;
		this.hierarchyUID = 0;
		this.parentHUID = null;
		this.folderCount = 0;
		this.folderType = 0;
		this.linkTargetType = 0;
		this.entryCount = 0;
		this.channelNumber = 0;
		this.channelIsDistribute = 0;
		this.scheduleIsDistribute = 0;
		this.regionGroupChannelType = null;
		this.channelID = channelID;
		this.regionGroupID = regionGroupID;
		this.channelPos = channelPos;
		this.channelName = channelName;
		this.channelType = channelType;
		this.frequency = frequency;
		this.programNumber = programNumber;
		this.hierarchyUID = hierarchyUID;
		this.parentHUID = parentHUID;
		this.folderCount = folderCount;
		this.folderType = folderType;
		this.linkTargetType = linkTargetType;
		this.entryCount = entryCount;
		this.channelNumber = channelNumber;
		this.channelIsDistribute = channelIsDistribute;
		this.scheduleIsDistribute = scheduleIsDistribute;
		this.regionGroupChannelType = regionGroupChannelType;
	}
	
	
	/**
	 * Builds a record holding only the channel id, frequency and program number. Every other field
	 * keeps Java's default of zero or null, which are the same values the no-argument constructor
	 * assigns explicitly. So a record made here and one made empty and then given these three
	 * values through setters hold identical state.
	 */
	public ChannelInfo(int channelID, long freq, int pnum) {
		super();
		this.channelID=0;
		this.frequency = 0;
		this.programNumber = 0;
		this.channelID = channelID;
		this.frequency = freq;
		this.programNumber = pnum;
	}


	/**
	 * Produces an empty record whose ints and long are zero and whose strings are null, ready to
	 * be filled field by field through the setters.
	 */
	public ChannelInfo() {
		super();
		this.channelID=0;
		this.regionGroupID = null;
		this.channelPos = 0;
		this.channelName = null;
		this.channelType = 0;
		this.frequency = 0;
		this.programNumber = 0;
		this.hierarchyUID = 0;
		this.parentHUID = null;
		this.folderCount = 0;
		this.folderType = 0;
		this.linkTargetType = 0;
		this.entryCount = 0;
		this.channelNumber = 0;
		this.channelIsDistribute = 0;
		this.scheduleIsDistribute = 0;
		this.regionGroupChannelType = null;
	}


	/**
	 * Accessor names join a lowercase get or set prefix directly to the field name, so callers
	 * must use these exact spellings, such as getchannelID and setchannelID.
	 */
	public void setchannelID(int channelId) {
		this.channelID = channelId;
 	}
	 
	public int getchannelID() {  
		return this.channelID;
		}
	
	public void setregionGroupID(String groupId) { 
		this.regionGroupID = groupId;
		}
	 
	public String getregionGroupID() {  
		return this.regionGroupID;
		}
	 
	public void setchannelPos(int pos) { 
		this.channelPos = pos;
		}
	 
	public int getchannelPos() { 
		return this.channelPos;
		}
	 
	public void setchannelName(String name) { 
		this.channelName = name;
		}
	 
	public String getchannelName() { 
		return this.channelName;
		}
	
	public int getchannelType() {
		return this.channelType;
	}
	 
	public void setchannelType(int type) { 
		this.channelType = type;
		}
	 
	public void setfrequency(long freq) { 
		this.frequency = freq;
		}
	 
	public long getfrequency() {
		return this.frequency;
	}
	
	public int getprogramNumber() {
		return this.programNumber;
	}
	
	public void setprogramNumber(int number) { 
		this.programNumber = number;
		}
	 
	public void sethierarchyUID(int uid) {
		this.hierarchyUID = uid;
		}
	 
	public int gethierarchyUID() { 
		return this.hierarchyUID;
		}
	 
	public void setparentHUID(String huid) {
		this.parentHUID = huid;
		}
	 
	public String getparentHUID() {
		return this.parentHUID;
		}
	
	public int getfolderCount() {
		return this.folderCount;
	}
	
	public void setfolderCount(int count) {
		this.folderCount = count;
	}
	 
	public int getfolderType() {
		return this.folderType;
	}
	
	public void setfolderType(int type) {
		this.folderType = type;
	}
	 
	public int getlinkTargetType() {
		return this.linkTargetType;
	}
	
	public void setlinkTargetType(int type) {
		this.linkTargetType = type;
	}
	 
	public int getentryCount() {
		return this.entryCount;
	}
	
	public void setentryCount(int count) {
		this.entryCount = count;
	}
	 
	public int getchannelNumber() {
		return this.channelNumber;
	}
	
	public void setchannelNumber(int number) {
		this.channelNumber = number;
	}
	 
	public int getchannelIsDistribute() {
		return this.channelIsDistribute;
	}
	
	public void setchannelIsDistribute(int distribute) {
		this.channelIsDistribute = distribute;
	}
	 
	public int getscheduleIsDistribute() {
		return this.scheduleIsDistribute;
	}
	
	public void setscheduleIsDistribute(int distribute) {
		this.scheduleIsDistribute = distribute;
	}
	 
	public String getregionGroupChannelType() {
		return this.regionGroupChannelType;
	}
	
	public void setregionGroupChannelType(String type) {
		this.regionGroupChannelType = type;
	}
}
