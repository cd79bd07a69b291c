/*
 * Checks VodControl's static access to the node group ID and the VOD channel list, using values
 * placed in the box after a reset. getNodeGroupID keeps the first value it reads, and only
 * retrieveNodeGroupID reads the box again and updates what is kept; the channel list is null until
 * the box holds channels.
 */
package org.ixnelix.media;

import static org.junit.Assert.*;

import ngbj.Box;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VodControlTest {

	@Before
	public void setUp() {
		Box.reset();
	}

	@Test
	public void nodeGroupIdIsKeptUntilRetrieved() {
		Box.nodeGroupId = 7;
		assertEquals(7, VodControl.getNodeGroupID());

		Box.nodeGroupId = 9;
		// The box now holds 9, but the kept 7 is still returned.
		assertEquals(7, VodControl.getNodeGroupID());
		assertEquals(9, VodControl.retrieveNodeGroupID());
		assertEquals(9, VodControl.getNodeGroupID());
	}

	@Test
	public void channelListIsTheBoxAcquiredList() {
		// With no channels in the box the list is null, not empty, and isAcquires is false.
		assertNull(VodControl.getChannelList());
		assertFalse(VodControl.isAcquires());

		Box.vodChannels.add(new ChannelInfo(101, 259000, 5));
		Box.vodChannels.add(new ChannelInfo(102, 267000, 6));

		// Channels come back in the order they were added to the box.
		ChannelInfo[] channels = VodControl.getChannelList();
		assertTrue(VodControl.isAcquires());
		assertEquals(2, channels.length);
		assertEquals(101, channels[0].getchannelID());
		assertEquals(267000, channels[1].getfrequency());
		assertEquals(6, channels[1].getprogramNumber());
	}
}
