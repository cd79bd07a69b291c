/*
 * Immutable box event: EventManager picks listeners by its type and narrows them by its subtype,
 * and each subclass fixes the type to USER_EVENT or NETWORK_EVENT.
 */
package org.ixnelix.event;

/**
 * <br><B>Description</B>: 机顶盒上报的事件: 类型, 子类型和事件码.
 */
public class NgbEvent
{
	public static final int USER_EVENT = 1;
	public static final int NETWORK_EVENT = 2;

	private final int type;
	private final int subtype;
	private final int code;

	public NgbEvent(int type, int subtype, int code)
	{
		this.type = type;
		this.subtype = subtype;
		this.code = code;
	}

	public int getType()
	{
		return type;
	}

	public int getSubtype()
	{
		return subtype;
	}

	public int getCode()
	{
		return code;
	}
}
