/*
 * Registration record that EventManager matches events against; its constructor and fields are
 * package-private, so only code in this package can build or read it.
 */
package org.ixnelix.event;

/**
 * <br><B>Description</B>: addUnGrabEventListener返回的句柄, 交给removeEventListener.
 */
public class NgbEventListenerHandle
{
	final int type;
	final int subtype;
	final NgbEventListener listener;

	NgbEventListenerHandle(int type, int subtype, NgbEventListener listener)
	{
		this.type = type;
		this.subtype = subtype;
		this.listener = listener;
	}
}
