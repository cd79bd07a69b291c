/*
 * Wraps the system power service for reboot, screen sleep and a software standby that turns off
 * video outputs and mutes audio, with wakeUp restoring both. getInstance fetches the IPowerManager
 * binder once, when the shared instance is first created. Every power method swallows any
 * exception, so failures stay silent to callers.
 */
package org.ixnelix.system;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IPowerManager;
import android.os.PowerManager;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.util.Log;

import org.ixnelix.util.setting.AudioSetting;
import org.ixnelix.util.setting.VideoSetting;

public class SysTool {

	private final static String TAG = "SysTool";
	private static SysTool sysTool = null;
	private static PowerManager powerManager = null;
	private static IPowerManager ipowerManager = null;
	private static Context context;
	private String[] strVideoOutputInerfaces;

	public static SysTool getInstance() {

		if (sysTool == null) {
			// The binder is looked up only while no instance exists. If the power service is not
			// registered, the interface is null, and the later power calls throw and are
			// swallowed.
			ipowerManager = IPowerManager.Stub.asInterface(ServiceManager
					.getService("power"));
		}
		if (sysTool == null) {
			
			sysTool = new SysTool();
		}

		return sysTool;
	}

	/**
	 * True only when VideoSetting returns no interface list at all; an empty array still counts as
	 * not in standby.
	 */
	public boolean getStandByStatus(){
		boolean state = false;
		String[] strVideoOutputInerfacestemp = VideoSetting.getOutputInterfaceList();
		if(strVideoOutputInerfacestemp == null){
				state = true;
		}else{
			state = false;
		}
		return state;
	}
	
	// reboot the whole system
	public void reboot() {
		try {
			
			ipowerManager.reboot(false, "it is reboot", true);
		} catch (Exception e) {

		}
	}

	// enter standby mode
	public void standBy() {
		try {
			IBinder lock = new Binder();
			ipowerManager.releaseWakeLock(lock, 0x1);
			Log.i(TAG, "it is sleep");
			// The list is kept until wakeUp so that wakeUp re-enables exactly the interfaces the
			// first standBy disabled. If wakeUp runs before any standBy, it re-enables nothing.
			if(strVideoOutputInerfaces == null){
				strVideoOutputInerfaces = VideoSetting.getOutputInterfaceList();
			}
			if(strVideoOutputInerfaces != null){
				Log.i(TAG, "it is sleep2");
				int i = 0;
				for(i = 0; i < strVideoOutputInerfaces.length; i++){
					
					VideoSetting.disableOutputInterface(strVideoOutputInerfaces[i]);
					Log.i(TAG,strVideoOutputInerfaces[i]);
				}
			}
			// wakeUp unmutes whenever audio is muted, including a mute that was set before standBy
			// ran.
			if(!(AudioSetting.isMute())){
				
				AudioSetting.mute();
			}
		} catch (Exception e) {
		}
	}

	//wake up from standby
	public void wakeUp() {
		try {
			IBinder lock = new Binder();
			ipowerManager.releaseWakeLock(lock, 0x1);
			Log.i(TAG, "it is wakeup");
			if(strVideoOutputInerfaces != null){

				int i = 0;
				for(i = 0; i < strVideoOutputInerfaces.length; i++){
					
					VideoSetting.enableOutputInterface(strVideoOutputInerfaces[i]);
				}
			}
			// Cleared so the next standBy reads the current interface list afresh.
			strVideoOutputInerfaces = null;
			if(AudioSetting.isMute()){
				AudioSetting.unMute();
			}
		} catch (Exception e) {

		}
	}

	
	private void activeManage() {
		// 启动设备管理(隐式启动)
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		context.startActivity(intent);
	}

	//enter standby mode without reboot
	public void sleep() {
		try {
			Log.i(TAG, " ***ready to sleep");
			ipowerManager.goToSleep(SystemClock.uptimeMillis(), 0, 0);

		} catch (Exception e) {

		}
	}
}
