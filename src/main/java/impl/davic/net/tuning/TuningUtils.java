/*
 * Static bridge to the tuner functions of the native library, plus a thread and callbacks that
 * report tuning results to the matching network interface. Each tune call reports the start, asks
 * the native side to tune, then starts a TuningThread. That thread polls the tuner status every 50
 * ms until it reads locked or unlocked, then reports success or failure. The other methods pass
 * their arguments straight to native code.
 */
package impl.davic.net.tuning;

import org.davic.net.tuning.NetworkInterfaceTuningOverEvent;

public class TuningUtils {
	//status var: lock/unlock
	private final static int TUNER_LOCK = 0;
	private final static int TUNER_UNLOCK = 1;
	private final static int TUNER_TUNING = 2;
	
	static {
		// Loaded when the class initialises, so the native methods are bound before any call.
		System.loadLibrary("ngbj_jni");
	}
	
	/**
	 * The result comes later through Callbacks.tuneFinished from the polling thread.
	 */
	public static void tune(int tunerId, int originalNetworkId, int transportStreamId) {
		Callbacks.tuneStarted(tunerId);
		native_tuneStream(tunerId, originalNetworkId, transportStreamId);

		(new TuningThread(tunerId)).start();
	}
	
	public static void tune(int tunerId, int frequency, int modulation, int symbolRate) {
		Callbacks.tuneStarted(tunerId);
		native_tune(tunerId, frequency, modulation, symbolRate);
		
		(new TuningThread(tunerId)).start();
	}
	
	public static int getSignalIntensity(int tunerId) {
		return native_getSignalIntensity(tunerId);
	}
	
	public static int getSignalQuality(int tunerId) {
		return native_getSignalQuality(tunerId);
	}
	
	public static int getUpdateUsingTunerID() {
		return native_getUpdateUsingTunerID();
	}
	
	public static int getUpdateUsingTunerDemuxID() {
		return native_getUpdateUsingTunerDemuxID();
	}
	
	public static int[] getAllTuners() {
		return native_getAllTuners();
	}
	
	/**
	 * Get tuner delivery system type.
	 * 
	 * @param tunerId Tuner Id 
	 * @return delivery system type of the tuner.
	 */
	public static int getDeliverySystemType(int tunerId) {
		return native_getDeliverySystemType(tunerId);
	}
    
	private native static int[] native_getAllTuners();
    private native static int native_getDeliverySystemType(int tunerId);
    private native static void native_tuneStream(int tunerId, int originalNetworkId, int transportStreamId);
    private native static void native_tune(int tunerId, int frequency, int modulation, int symbolRate);
    private native static int native_getSignalIntensity(int tunerId);
    private native static int native_getSignalQuality(int tunerId);
    private native static int native_getTunerStatus(int tunerId);
	private native static int native_getUpdateUsingTunerID();
	private native static int native_getUpdateUsingTunerDemuxID();
	
	static class TuningThread extends Thread {
		private int tunerId = 0;
		
		public TuningThread(int tunerId) {
			this.tunerId = tunerId;
		}
		
		/**
		 * The loop has no time limit; an interrupt during the sleep is ignored and polling goes
		 * on.
		 */
		public void run() {
			boolean isLocked = false;
			while (true) {
				int status = native_getTunerStatus(tunerId);
				if (status == TUNER_LOCK) {
					isLocked = true;
					break;
				} else if (status == TUNER_UNLOCK) {
					isLocked = false;
					break;
				}
				
				try {
					Thread.sleep(50);
				} catch (InterruptedException ex) {}
			}
			
			// finish status: 0 locked, 1 unlocked
			if (isLocked) {
				Callbacks.tuneFinished(this.tunerId, NetworkInterfaceTuningOverEvent.SUCCEEDED);
			} else {
				Callbacks.tuneFinished(this.tunerId, NetworkInterfaceTuningOverEvent.FAILED);
			}
		}
	}
	
	/**
	 * Callback functions for native events
	 */
	static class Callbacks {
		/**
		 * Both callbacks look up the interface for tunerId and do nothing when the manager returns
		 * null.
		 */
		public static void tuneStarted(int tunerId) {
			NetworkInterfaceManagerImpl nwManager = NetworkInterfaceManagerImpl.getInstance();
			NetworkInterfaceImpl nwif = nwManager.getNetworkInterface(tunerId);
			if (nwif != null) {
				nwif.tuneStarted();
			}
		}
		
		public static void tuneFinished(int tunerId, int status) {
			NetworkInterfaceManagerImpl nwManager = NetworkInterfaceManagerImpl.getInstance();
			NetworkInterfaceImpl nwif = nwManager.getNetworkInterface(tunerId);
			if (nwif != null) {
				nwif.tuneFinished(status);
			}
		}
	}
}
