/*
 * Callback that EventManager calls for each matching event; it also reports the AppID of its
 * application.
 */
package org.ixnelix.event;

import org.ixnelix.appmanager.application.AppID;

/**
 * <br><B>Description</B>: 接收EventManager分发的事件.
 */
public interface NgbEventListener
{
	public void notifyEvent(NgbEvent evt);

	public AppID getAppID();
}
