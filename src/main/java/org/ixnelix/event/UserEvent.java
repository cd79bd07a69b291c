/*
 * Box event whose type is fixed to USER_EVENT, with a byte payload that is stored and returned as
 * the same array.
 */
package org.ixnelix.event;

/**
 * <br><B>Description</B>: 带数据的用户事件.
 */
public class UserEvent extends NgbEvent
{
	private final byte[] payload;

	public UserEvent(int subtype, int code, byte[] payload)
	{
		super(USER_EVENT, subtype, code);
		this.payload = payload;
	}

	public byte[] getPayload()
	{
		return payload;
	}
}
