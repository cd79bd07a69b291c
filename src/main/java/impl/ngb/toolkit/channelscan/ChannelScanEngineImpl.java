/*
 * Bridges a channel scan engine to a native library. startScan checks the scan type against the
 * parameter array, copies the parameters and passes them to the native startScanCall. cancel and
 * release stop the native side through stopCall. Results come back through the public set...Call
 * methods and setScanFailureReason; each wraps its arguments in an event and passes it to every
 * registered ChannelScanListener. The scanning flag is shared between these paths: startScan sets
 * it, and cancel and setCountResultCall clear it, so a new native scan starts only after the
 * previous one has finished or been cancelled.
 */
package impl.ngb.toolkit.channelscan;

import impl.ngb.broadcast.dvb.si.SIIService;
import impl.ngb.broadcast.dvb.si.SIITransportStream;

import java.util.Arrays;
import java.util.Vector;

import org.davic.mpeg.ResourceException;
import org.ixnelix.broadcast.dvb.si.SIService;
import org.ixnelix.broadcast.dvb.si.SITransportStream;
import org.ixnelix.broadcast.dvb.tuning.DvbcTuningParameters;
import org.ixnelix.broadcast.dvb.tuning.TuningParameters;
import org.ixnelix.toolkit.channelscan.ChannelScanEngine;
import org.ixnelix.toolkit.channelscan.ChannelScanFailureEvent;
import org.ixnelix.toolkit.channelscan.ChannelScanFinishEvent;
import org.ixnelix.toolkit.channelscan.ChannelScanListener;
import org.ixnelix.toolkit.channelscan.ChannelScanNITSuccessEvent;
import org.ixnelix.toolkit.channelscan.ChannelScanSuccessEvent;

public class ChannelScanEngineImpl extends ChannelScanEngine
{
	/**
	 * Registered listeners in insertion order. A Vector allows duplicates, so a listener added
	 * twice is notified twice per event.
	 */
	private Vector<ChannelScanListener> listenerVector = null;
	
	/**
	 * Set when a native scan is started and cleared by cancel or by the final count callback.
	 * While it is set, further startScan calls do not reach the native side.
	 */
	private boolean scanning = false;
	
	private int scanType;
	
	/**
	 * Copy of the last accepted parameter array. Its length is passed to the native call as the
	 * parameter count.
	 */
	private DvbcTuningParameters[] tuningParams = null;

	public ChannelScanEngineImpl()
	{
		scanning = false;
		
		
		listenerVector = new Vector<ChannelScanListener>();
	}
	
	@Override
	public void startScan(int type, TuningParameters[] params)
			throws IllegalArgumentException, ResourceException 
	{
		
		System.out.println("##################startScan################type=" + type);
		
		boolean validParams = false;
		
		// A null array, or a type other than 0, 1 or 2, leaves validParams false and ends in
		// IllegalArgumentException. Type 0 needs exactly one parameter and type 1 at least one.
		if (params != null) {
			if (type == 0) {
				if (params.length == 1) {
					validParams = true;
				}
			}
			else if (type == 1) {
				if (params.length >= 1) {
					validParams = true;
				}
			}
			else if (type == 2) {
				// range scan: two DVB-C parameters, the first below the second
				if (params.length == 2 && (params instanceof DvbcTuningParameters[])) {
					DvbcTuningParameters[] dvbcParams = (DvbcTuningParameters[])params;
					// Example: frequencies 474000 then 858000 pass. The same two values in reverse
					// order, or two equal values, are rejected.
					if (dvbcParams[0].getFrequency() < dvbcParams[1].getFrequency()) {
						validParams = true;
					}
				}
			}
		}
		
		
		if (validParams) {
			// These fields are updated on every valid call, even while a scan is running. In that
			// case the running native scan is not restarted.
			scanType = type;
			tuningParams = Arrays.copyOf(params, params.length, DvbcTuningParameters[].class);
			
			if (!scanning) {
				
				System.out.println("##################new Thread(this).start();################");
				
				// The flag is set before the native call, so a callback that arrives during
				// startScanCall already sees a scan in progress.
				scanning = true;
				
				startScanCall(scanType, tuningParams, tuningParams.length);
				
				System.out.println("##################startScanCall();end################");
			}
		}
		else {
			throw new IllegalArgumentException("illegal arguments when start channel scan!");
		}
	}

	@Override
	public boolean saveScanResult() 
	{
		// The native result is mapped so that 0 gives true and any other value gives false.
		int nRet = saveScanResultCall();
		
		if (nRet == 0) {
			return true;
		}
		else {
			return false;
		}
	}

	
	@Override
	public void cancel() 
	{
		System.out.println("##################Enter public void cancel()################");
		
		// stopCall is reached only while a scan is marked as running, so cancelling an idle engine
		// does nothing.
		if (scanning) {
			System.out.println("#####################cacel scanning==true");
			
			stopCall();
			
			scanning = false;
			
			System.out.println("#####################cacel end");
		}
		
		System.out.println("##################After public void cancel()################");
	}

	@Override
	public void release() 
	{
		System.out.println("##################Enter public void release()################");
		
		// Both branches end in a stopCall: through cancel when scanning, and directly otherwise.
		// Both branches then drop all listeners and remove this engine from THE_INSTANCES.
		if (scanning) {
			cancel();
			
			listenerVector.clear();
			
			THE_INSTANCES.remove(this);
		}
		else {
			stopCall();
			
			listenerVector.clear();
			
			THE_INSTANCES.remove(this);
		}
		
		System.out.println("##################After public void release()################");
	}
	

	@Override
	public void addChannelScanListener(ChannelScanListener listener) 
	{
		// Null listeners are ignored, both here and in removeChannelScanListener.
		if (listener != null) {
			listenerVector.add(listener);
		}
	}

	@Override
	public void removeChannelScanListener(ChannelScanListener listener) 
	{
		if (listener != null) {
			listenerVector.remove(listener);
		}
	}
	
	public void setServiceResultCall(int frequency, SIIService[] services) 
	{
		System.out.println("##################setServiceResultCall()################services count:" + services.length);
		
		// Builds the reported tuning parameters from the callback's frequency plus the two fixed
		// values also used by setScanFailureReason.
		TuningParameters tuningParam = new DvbcTuningParameters(frequency, 3, 6875);
		
		ChannelScanSuccessEvent scanEvent = new ChannelScanSuccessEventImpl(this, services,
				tuningParam);
		
		// Listeners are copied to an array first, so a listener that adds or removes listeners
		// inside processEvent does not disturb this loop. The other callbacks notify in the same
		// way.
		ChannelScanListener[] listeners = listenerVector.toArray(new ChannelScanListener[0]);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].processEvent(scanEvent);
		}
	}
	
	public void setTSResultCall(SIITransportStream[] tss) 
	{
		SITransportStream[] transportStreams = null;
		
		// A null array is reported as an empty array, so listeners always receive a non-null
		// transport stream list.
		if(tss == null){
			System.out.println("##################setTSResultCall() ts==null################");
			transportStreams = new SIITransportStream[0];
			
			ChannelScanNITSuccessEvent scanEvent = new ChannelScanNITSuccessEventImpl(this,
					transportStreams);
			
			ChannelScanListener[] listeners = listenerVector.toArray(new ChannelScanListener[0]);
			for (int i = 0; i < listeners.length; i++) {
				listeners[i].processEvent(scanEvent);
			}
		}
		else{
			System.out.println("##################setTSResultCall()################SITransportStream count:" + tss.length);
			transportStreams = tss;
	
			ChannelScanNITSuccessEvent scanEvent = new ChannelScanNITSuccessEventImpl(this,
					transportStreams);
			
			ChannelScanListener[] listeners = listenerVector.toArray(new ChannelScanListener[0]);
			for (int i = 0; i < listeners.length; i++) {
				listeners[i].processEvent(scanEvent);
			}
		}
	}
	
	/**
	 * This is the final callback of a scan. scanning is cleared before listeners are notified, so they can start the next scan.
	 */
	public void setCountResultCall(int servicecount, int tscount) 
	{
		System.out.println("##################setCountResultCall()################ servicecount:" + servicecount + " tscount:" +tscount);
		
		// The finish event takes the transport stream count before the service count, the reverse
		// of this method's parameter order.
		ChannelScanFinishEvent scanEvent = new ChannelScanFinishEventImpl(this,
				tscount, servicecount);
		
		scanning = false;
		
		ChannelScanListener[] listeners = listenerVector.toArray(new ChannelScanListener[0]);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].processEvent(scanEvent);
		}
		
		System.out.println("ChannelScanEngine Implemention run exits.....");
	}

	public void setScanFailureReason(int reason, int freq) 
	{
		System.out.println("##################setScanFailureReason()################");
		
		// The failing frequency is wrapped the same way as in setServiceResultCall, so both event
		// kinds carry comparable tuning parameters.
		TuningParameters tuningParam = new DvbcTuningParameters(freq, 3, 6875);
		
		ChannelScanFailureEvent failureEvent = new ChannelScanFailureEventImpl(
				this, reason, tuningParam);
		
		ChannelScanListener[] listeners = listenerVector.toArray(new ChannelScanListener[0]);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].processEvent(failureEvent);
		}
	}

	static{
		// Loads the native library when the class is initialised, before any of the native methods
		// below can be called.
		System.loadLibrary("ngbj_jni");
	}
	
	/**
	 * pnum is always given the array length by startScan.
	 */
	public native void startScanCall(int scantype, DvbcTuningParameters[] params, int pnum);
	
	public static native void stopCall();
	
	public static native int saveScanResultCall();
}
