/*
 * Exposes a public static list of channel records, which code here only reads, and two node group
 * id lookups backed by one native method.
 */
package org.ixnelix.media;

import java.util.List;

public class VodControl {
	
	public static List<ChannelInfo> vodchannellist;
	
    public native static int nativeGetNodeGroupID(boolean retrieve);
    
    /**
     * Both lookups differ only in the flag passed to the native call.
     */
    public static int getNodeGroupID() {
    	return nativeGetNodeGroupID(false);
    }
    
    public static int retrieveNodeGroupID() {
    	return nativeGetNodeGroupID(true);
    }
    
	public static ChannelInfo[] getChannelList() {

		// An unset or empty list yields null rather than an empty array; isAcquires reports false
		// in the same two cases.
		if (null==vodchannellist || 0==vodchannellist.size())
			return null;
		return vodchannellist.toArray(new ChannelInfo[vodchannellist.size()]);
	}
	
	public static boolean isAcquires() {
		if (null==vodchannellist || 0==vodchannellist.size())
			return false;
		return true;
	}
}
