/*
 * Box event whose type is fixed to NETWORK_EVENT, carrying a subtype and a code.
 */
package org.ixnelix.event;

/**
 * <br><B>Description</B>: 网络连接事件, 子类型1连接建立, 2连接断开.
 */
public class NetworkEvent extends NgbEvent
{
	public NetworkEvent(int subtype, int code)
	{
		super(NETWORK_EVENT, subtype, code);
	}
}
