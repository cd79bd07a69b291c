/*
 * Process-wide dispatcher of box events. Listeners register a type and an optional subtype and get
 * a handle back, and postEvent passes each event to every listener whose handle matches.
 * Registration and removal lock the manager, while postEvent copies the list under the lock and
 * calls the listeners outside it. A listener can therefore add or remove handles during dispatch
 * without changing the current pass.
 */
package org.ixnelix.event;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * <br><B>Description</B>: 事件管理器, 把机顶盒上报的事件分发给按类型和子类型注册的监听器.
 */
public class EventManager
{
	private static final String TAG = "NGB_EVENT:EventManager";
	/** 子类型为ANY_SUBTYPE的监听器接收该类型的所有事件. */
	private static final int ANY_SUBTYPE = -1;
	private static EventManager instance = null;
	private final List<NgbEventListenerHandle> handles = new ArrayList<NgbEventListenerHandle>();

	private EventManager()
	{
	}

	public static synchronized EventManager getInstance()
	{
		if (instance == null) {
			instance = new EventManager();
		}
		return instance;
	}

	public NgbEventListenerHandle addUnGrabEventListener(int type, NgbEventListener listener)
	{
		return addUnGrabEventListener(type, ANY_SUBTYPE, listener);
	}

	public synchronized NgbEventListenerHandle addUnGrabEventListener(int type, int subtype, NgbEventListener listener)
	{
		NgbEventListenerHandle handle = new NgbEventListenerHandle(type, subtype, listener);
		handles.add(handle);
		return handle;
	}

	public synchronized void removeEventListener(NgbEventListenerHandle handle)
	{
		// Removal goes by handle identity; an unknown or already removed handle leaves the list
		// unchanged.
		handles.remove(handle);
	}

	/**
	 * 机顶盒上报事件的入口: 交给该事件类型和子类型的每个监听器.
	 */
	public void postEvent(NgbEvent evt)
	{
		List<NgbEventListenerHandle> targets;
		synchronized (this) {
			targets = new ArrayList<NgbEventListenerHandle>(handles);
		}
		Log.d(TAG, "postEvent type=" + evt.getType() + " subtype=" + evt.getSubtype());
		for (NgbEventListenerHandle h : targets) {
			// Example: a handle for type 2 with subtype -1 receives NetworkEvent subtypes 1 and 2,
			// while a handle for type 2 with subtype 1 receives only subtype 1.
			if (h.type == evt.getType() && (h.subtype == ANY_SUBTYPE || h.subtype == evt.getSubtype())) {
				h.listener.notifyEvent(evt);
			}
		}
	}
}
