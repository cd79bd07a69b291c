/*
 * Loads the main tuning settings as JSON from the DVBMainFrequencyInfo property of DataAccess, or
 * from a built-in default string when the property is absent. The constructor parses the text once
 * and keeps both the parsed object and its deliveryParams array. The getters read only the first
 * entry of that array and fall back to fixed values when the array is null. SetFrequency and
 * SetUMT edit that same object in place, write its text back to the property and save to NVM, so
 * later getters see the new values.
 */
package org.ixnelix.system.jzsysteminfo;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.ixnelix.system.DataAccess;

public class JZMainFrequencyInfo 
{
	private static final String TAG = "JZMainFrequency";
	private int fre = 0;
	private int sym = 0;
	private int qam = 0;
	private int pid = 0; 
	private int tableid = 0;
	private JSONTokener jsonParser = null;
	private JSONObject frequencyInfo = null;
	private JSONArray deliveryParams = null;

	public JZMainFrequencyInfo()
	{
		String JSON = null;
		String Default_JSON = "{\"deliveryType\":1,\"deliveryParams\":[{\"frequency\":666000,\"symbol_rate\":6875,\"modulation\":3}],\"umtpid\":7328,\"umttableid\":202}";
		DataAccess.getInstance().restoreFromNvm();
		JSON =  DataAccess.getInstance().getProperty("DVBMainFrequencyInfo");
		Log.d(TAG, "JSON -->" + " " + JSON);
		// Only a missing property selects the default. An empty or malformed string reaches the
		// parser, throws JSONException and leaves deliveryParams null, so the getters use their
		// fixed fallbacks.
		if(JSON == null)
		{
			JSON = Default_JSON;
			Log.d(TAG, "Default_JSON -->" + " " + JSON);
		}
		jsonParser = new JSONTokener(JSON);
		try {
			if(null != jsonParser)
			{
				frequencyInfo = (JSONObject) jsonParser.nextValue();
				// Objects are read one after another until one has deliveryType 1. pid and tableid
				// come from every object read, so a non-type-1 object still sets them. Reading
				// past the last value throws JSONException, which ends the loop with deliveryParams still
				// null.
				while(null!=frequencyInfo)
				{
					// If the deliveryType, umtpid or umttableid key is missing, this throws and
					// stops parsing, and any values set by earlier objects stay in place.
					int type = frequencyInfo.getInt("deliveryType");
					pid = frequencyInfo.getInt("umtpid");
					tableid = frequencyInfo.getInt("umttableid");
					if(1 == type)
					{
						deliveryParams = frequencyInfo.getJSONArray("deliveryParams");
						break;
					}
					frequencyInfo = (JSONObject) jsonParser.nextValue();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	public int getFrequency()
	{
		try {
			// Only element 0 is read. With the default JSON this gives 666000, the same value as
			// the null fallback.
			if(null != deliveryParams)
				fre = deliveryParams.getJSONObject(0).getInt("frequency");
			else
				fre = 666000;
		} catch (JSONException e) {
			// On a JSON error, fre keeps its previous value, which is 0 on the first call.
			e.printStackTrace();
		}
		Log.d(TAG, "fre " + fre);
		return fre;
	}
	
	public int getSymbolRate()
	{
		try {
			if(null != deliveryParams)
				sym = deliveryParams.getJSONObject(0).getInt("symbol_rate");
			else
				sym = 6875;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "sym " + sym);
		return sym;
	}
	
	public int getModulation()
	{
		try {
			if(null != deliveryParams)
			{
				qam = deliveryParams.getJSONObject(0).getInt("modulation");
				// Values above 5 become 3, the same value used when deliveryParams is null. Values
				// of 5 or less, negatives included, pass through unchanged.
				if(qam > 5)
					qam = 3;
			}
			else
				qam = 3;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "qam " + qam);
		return qam;
	}
	
	public int getUMTPID()
	{
		Log.d(TAG, "pid " + pid);
		return pid;
	}
	
	public int getUMTTableID()
	{
		Log.d(TAG, "tableid " + tableid);
		return tableid;
	}
	
	public boolean SetFrequency(int newfre, int newsym, int newqam)
	{
		boolean result = false;
		// When no type-1 object was parsed, nothing is written or saved and the method returns
		// false.
		if(null != deliveryParams)
		{
			try {
				deliveryParams.getJSONObject(0).put("frequency", newfre);
				deliveryParams.getJSONObject(0).put("symbol_rate", newsym);
				deliveryParams.getJSONObject(0).put("modulation", newqam);
				// This put stores the same array back, because deliveryParams came from
				// frequencyInfo and element 0 was already edited in place.
				frequencyInfo.put("deliveryParams", deliveryParams);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d(TAG, "SetFrequency " + newfre + " " + newsym + " " + newqam);
			// The property is written even if one of the puts failed, keeping whatever edits
			// succeeded. The method returns saveToNvm's result.
			DataAccess.getInstance().setProperty("DVBMainFrequencyInfo", frequencyInfo.toString());
			result = DataAccess.getInstance().saveToNvm();
		}
		return result;
		
	}
	
	public boolean SetUMT(int u_pid, int u_tableid)
	{
		boolean result = false;
		try {
			if(null != frequencyInfo)
			{
				frequencyInfo.put("umtpid", u_pid);
				frequencyInfo.put("umttableid", u_tableid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The cached pid and tableid change even when frequencyInfo is null, so the getters return
		// the new values although nothing new is stored.
		pid = u_pid;
		tableid =u_tableid;
		Log.d(TAG, "SetUMT " + u_pid + " " + u_tableid);
		if(null != frequencyInfo)
		{
			DataAccess.getInstance().setProperty("DVBMainFrequencyInfo", frequencyInfo.toString());
			Log.d(TAG, "person: " + frequencyInfo.toString());
		}
		// saveToNvm runs even when there was no object to store, and its result is returned.
		result = DataAccess.getInstance().saveToNvm();
		return result;
	}
}
