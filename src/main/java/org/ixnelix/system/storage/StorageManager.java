/*
 * Singleton that lists storage volumes through the platform mount service, wraps each volume in a
 * StorageImp, and turns user events of subtype 255 into StorageEvents for registered listeners.
 * The constructor registers this object with EventManager. notifyEvent takes the event code as the
 * storage event type and the payload as a volume path, then matches that path against the cached
 * volume list, refreshing the list through getAllStorages before a second try. getAllStorages
 * rebuilds storageList on each successful call. uninstallStorage unmounts only removable volumes.
 */
package org.ixnelix.system.storage;

import android.app.ActivityThread;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.UserHandle;
import android.os.storage.IStorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.ixnelix.appmanager.application.AppID;
import org.ixnelix.event.EventManager;
import org.ixnelix.event.NgbEvent;
import org.ixnelix.event.NgbEventListener;
import org.ixnelix.event.NgbEventListenerHandle;
import org.ixnelix.event.UserEvent;

public class StorageManager implements NgbEventListener {
	
	private static final String TAG = "StorageManager";	
	
	/**
	 * This is null when the mount service is not found, and getAllStorages and uninstallStorage
	 * then return an empty array or false.
	 */
	private final IStorageManager mMountService;
	
	private static StorageManager storageManager = null;
	
	/**
	 * Created on the first listener add and null until then, which notifyEvent treats as having no
	 * listeners.
	 */
	private ArrayList<StorageEventListener> listenerList = null;
	/**
	 * Cache of wrapped volumes, replaced by each successful getAllStorages call and null before
	 * the first one.
	 */
	private ArrayList<Storage> storageList = null;
	
	private final NgbEventListenerHandle mNgbListenerHandle;
	
	private StorageManager(){
		mMountService = IStorageManager.Stub.asInterface(ServiceManager.getService("mount"));
		 // 255 is the event subtype this instance accepts, and notifyEvent filters on the same
		 // value.
		 mNgbListenerHandle = EventManager.getInstance().addUnGrabEventListener(NgbEvent.USER_EVENT,
               				255, this);
	}

	  /**
	   * Drops the event registration when the instance is collected, which cannot happen while the
	   * static field in getInstance still holds it.
	   */
	  protected void finalize() throws Throwable {
	        if (mNgbListenerHandle != null) {
	            EventManager.getInstance().removeEventListener(mNgbListenerHandle);
	        }
	        super.finalize();
	    }
	
	@Override
	public void notifyEvent(NgbEvent evt) {
		if( evt == null ) {
			return;
		}
		if( !(evt instanceof UserEvent)) {
			return;
		}
		if( evt.getSubtype() != 255) {
			return;
		}
		int type = evt.getCode();
		UserEvent userEvent = (UserEvent)evt;
		// The payload bytes are decoded with the platform default charset into the path that gets
		// matched.
		String path = new String( userEvent.getPayload());
		Storage st = null;
		// The cached list is searched first, so a known volume is still found even if the refresh
		// below no longer reports it.
		if( storageList != null ) {
			for(int i=0; i<storageList.size(); i++) {
				StorageImp s = (StorageImp) storageList.get(i);
				StorageVolume sv = s.getStorageVolume();
				if( sv != null ) {
					if(  path != null && path.equals( sv.getPath()) ) {
						st = s;
						break;
					}
				}
			}
		}
		// refresh the volume list so that a newly added volume can be matched
		StorageImp imp ;
		getAllStorages();
		// If neither search matches, st stays null and listeners receive an event whose storage
		// and partition are both null.
		if( st == null && storageList != null ) {
			for(int i=0; i<storageList.size(); i++ ) {
				 imp = (StorageImp)storageList.get(i);
				StorageVolume sv = imp.getStorageVolume();
				if( sv != null ) {
					if( path != null && path.equals(sv.getPath()) ){
						st = imp;
						break;
					}
				}
			}
		
		}
		// The type is the raw user event code, so for example code 23 arrives as
		// TYPE_PARTITION_MOUNTED.
		StorageEvent event = new StorageEvent( type, st);
		if( listenerList != null ) {
			// Listeners run synchronously on the notifying thread, in the order they were added. A
			// copy is walked, so a listener may add or remove listeners.
			for( Iterator<StorageEventListener> iter = new ArrayList<StorageEventListener>(listenerList).iterator(); iter.hasNext();) {
				StorageEventListener listener = iter.next();
				listener.processStorageEvent(event);
			}
		}
		
	}

	@Override
	public AppID getAppID() {
		return null;
	}
	
	
	/**
	 * The first call creates the instance and registers it for events, and later calls return that
	 * same instance.
	 */
	public static StorageManager getInstance() {
		if( storageManager == null ) {
			storageManager = new StorageManager();
		}
		return storageManager;
	}
	
	public void addStorageEventListener(StorageEventListener listener) {
		if( listener == null ) {
			return;
		}
		if( listenerList == null ) {
			listenerList = new ArrayList<StorageEventListener>();
		}
		// Null is ignored but duplicates are kept, so a listener added twice is called twice for
		// each event.
		listenerList.add(listener);
	}
	
	public void removeStorageEventListener(StorageEventListener listener) {
		if( listener == null || listenerList == null ) {
			return;
		}
		// remove drops only the first matching entry, so a listener added twice still receives
		// each event once.
		listenerList.remove(listener);
	}
	
	public Storage[] getAllStorages() {
		if( mMountService == null ) { 
			return new Storage[0];
		}
		try {
				StorageVolume[] volumes = null;
				volumes = mMountService.getVolumeList(UserHandle.myUserId(), ActivityThread.currentOpPackageName(), 0);
				// A null volume list returns an empty array and leaves the previous cache as it
				// was.
				if( volumes == null ) {
					return new Storage[0];
				}
				if( storageList != null ) {
					storageList.clear();
				}
				// A fresh list replaces the cache, so StorageImp objects from earlier calls are no
				// longer matched by notifyEvent.
				storageList = new ArrayList<Storage>();
				for( int i=0; i<volumes.length; i++ ) {
					storageList.add(new StorageImp( mMountService, volumes[i]) );
					Log.d(TAG, "getAllStorages: [" + i +"]" + volumes[i].getPath());
				}
			return storageList.toArray(new Storage[0]);
		} catch (RemoteException et) {
			Log.d(TAG , "getAllStorages remoteexception");
			return new Storage[0];
		}
	}
	
	public boolean uninstallStorage(Storage storage) {
		
		boolean successful = false;
		if( mMountService == null ) { 
			return successful;
		}
		try {
			
			StorageImp st = (StorageImp) storage;
			StorageVolume vol = st.getStorageVolume();
			// Only removable volumes are unmounted. A result of true means the unmount call
			// returned without a RemoteException.
			if( vol.isRemovable()  ) {
				mMountService.unmount(vol.getId());
				Log.d(TAG, "uninstallStorage succeed");
				successful = true;
			} else {
				Log.d(TAG, "this storage is unremovable");
			}
		} catch (RemoteException e) {
			 Log.d(TAG, "uninstallStorage remoteexception");
		}
		return successful;
		
	}
	
}
