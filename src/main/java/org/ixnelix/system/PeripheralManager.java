/*
 * Lists Android input devices as Peripheral objects, keeping only devices whose source mask is
 * exactly keyboard or exactly mouse, and lets callers hide devices by ID. getAllPeripheralsByType
 * queries InputManager and converts each device through TransportInputDeviceToPeripheral. It then
 * filters by type and skips IDs held in RemovedPeripheralIDList, which uninstallPeripheralByID
 * fills. Listener registration stores listeners in a set.
 */
package org.ixnelix.system;

import android.hardware.input.InputManager;
import android.util.Log;
import android.view.InputDevice;

import java.util.ArrayList;
import java.util.HashSet;

public class PeripheralManager {

	private final static String TAG = "PeripheralManager";

	private HashSet<PeripheralListener> listenerList = null; 
	private static PeripheralManager manager = null;
	private InputManager mInputManager;
	private ArrayList<Peripheral> PeripheralList = null;
	/**
	 * IDs are boxed as Long, since getID and uninstallPeripheralByID both supply long. contains
	 * relies on Long equality, so these lists must not be fed Integer values.
	 */
	private ArrayList AllPeripheralIDList = new ArrayList();
	private ArrayList RemovedPeripheralIDList = new ArrayList();

	static {
		System.loadLibrary("ngbj_jni");
	}

	public final native void native_RemoveInputDevice();

	private  PeripheralImp TransportInputDeviceToPeripheral(InputDevice inDevice)
	{
		PeripheralImp OutPeripheral;
		if (inDevice == null) {
			return null;
		}
		String deviceName = inDevice.getName();
		int deviceID = inDevice.getId();
		int deviceStatus = 0;
		String deviceType = "";
		// This tests exact equality with the source mask. A device reporting keyboard plus another
		// source bit gets an empty type and is dropped below, as is any device whose name contains
		// "Hi ".
		if (inDevice.getSources() == InputDevice.SOURCE_KEYBOARD) {
			deviceType = "keyboard";
		} else if (inDevice.getSources() == InputDevice.SOURCE_MOUSE) {
			deviceType = "mouse";
		} else {
			deviceType = "";
		}
		if (0 == deviceType.compareTo("")|| true == deviceName.contains("Hi ")) {
			return null;
		}
		OutPeripheral = new PeripheralImp(deviceType, deviceID, deviceName, deviceStatus);
		return OutPeripheral;
	}

	/**
	 * Lazily creates one shared instance. The constructor is public, so other instances with their
	 * own removed-ID state can still be made.
	 */
	public static PeripheralManager getInstance() {
		if (manager == null)
			manager = new PeripheralManager();
		return manager;
	}

	public PeripheralManager() {
		mInputManager = InputManager.getInstance();
	}

	public void addPeripheralEventListener(PeripheralListener listener) {
		if (listener == null)
			return;
		if (listenerList == null) {
			listenerList = new HashSet<PeripheralListener>();
			listenerList.add(listener);
		} else {
			listenerList.add(listener);
		}
	}

	public void removePeripheralListener(PeripheralListener listener) {
		if (listenerList == null) {
			return;
		}
		listenerList.remove(listener);
	}

	public Peripheral[] getAllPeripheralsByType(String strType) {
		int getNUM = 0;
		Log.d(TAG, "getAllPeripheralsByType call");
		if (mInputManager != null) {
			Log.d(TAG, "getAllPeripheralsByType mInputManager !!= null");
			int id[] =  mInputManager.getInputDeviceIds();
			Log.d(TAG, "getAllPeripheralsByType call111");
			if (id == null) {
				return null;
			}
			Log.d(TAG, "getAllPeripheralsByType id.length " + id.length);
			InputDevice[] inputDevices = new InputDevice[id.length];

			for (int i = 0; i < id.length; i++) {
				Log.d(TAG, "getAllPeripheralsByType id " + id[i]);
				inputDevices[i] = mInputManager.getInputDevice(id[i]);
				
			}
			if (inputDevices != null) {
				Log.d(TAG, "getAllPeripheralsByType mInputDevice != NULL");
				if (PeripheralList != null) {
					PeripheralList.clear();
				}
				PeripheralList = new ArrayList<Peripheral>();
					
				for (int i = 0; i < id.length; i++) {
					PeripheralImp TmpPeripheral = TransportInputDeviceToPeripheral(inputDevices[i]);
					if (TmpPeripheral != null) {
						String tmpType = TmpPeripheral.getType();
						// The string all matches both types. strType must be non-null once any
						// device qualifies, or compareTo throws. Example: keyboard 3 and mouse 5,
						// with 5 uninstalled, gives [3] for all and null for mouse.
						if (0 == tmpType.compareTo(strType) || 0 == strType.compareTo("all")) {
							if (!AllPeripheralIDList.contains(TmpPeripheral.getID())) {
								AllPeripheralIDList.add(TmpPeripheral.getID());
							}
							if (!RemovedPeripheralIDList.contains(TmpPeripheral.getID())) {
								PeripheralList.add(TmpPeripheral);
								getNUM++;
							}
						}
						
					}
				}
				Log.d(TAG, "getAllPeripheralsByType PeripheralList.length getNUM"+PeripheralList + " getNUM " + getNUM);
				// An empty result is reported as null rather than as an empty array.
				if (getNUM > 0)
					return PeripheralList.toArray(new Peripheral[0]);
			}
		}
		Log.d(TAG, "getAllPeripheralsByType return null");
		return null;
	}


	public Peripheral getPeripheralsByID(long id) {
		int deviceID;
		if (mInputManager != null) {
			deviceID = (int)id;
			// Looks the device up without checking the removed-ID list, so an uninstalled keyboard
			// or mouse is still returned. Unknown or unsupported devices give null.
			InputDevice inputDevice = mInputManager.getInputDevice(deviceID);
			return TransportInputDeviceToPeripheral(inputDevice);
		}
		return null;
	}

	public boolean uninstallPeripheralByID(long id) {
		if (null != RemovedPeripheralIDList) {
			// The native removal runs only the first time an ID is added; repeats do nothing. The
			// method reports true in every case.
			if (!RemovedPeripheralIDList.contains(id)) {
				RemovedPeripheralIDList.add(id);
				native_RemoveInputDevice();
			}
		}
		return true;
	}
}
