/*
 * Stand-in for the box's VodControl native (ngbj_jni): the node group id, read from the box
 * (Box.nodeGroupId) on a retrieve or on the first ask, and kept in Box.nodeGroupIdRead until the next
 * retrieve. The VOD channel list is the box's own Box.vodChannels, which VodControl.vodchannellist holds.
 */
package ngbj;

import org.ixnelix.media.VodControl;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VodControl.class)
public class ShadowVodControl {

	@Implementation
	protected static int nativeGetNodeGroupID(boolean retrieve) {
		synchronized (Box.class) {
			if (retrieve || Box.nodeGroupIdRead == null)
				Box.nodeGroupIdRead = Box.nodeGroupId;
			return Box.nodeGroupIdRead;
		}
	}
}
