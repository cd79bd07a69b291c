/*
 * Keeps ten named settings, each stored as raw JSON text in a Properties map, and persists them as
 * one JSON object file. The constructor loads the map from the NVM file. getProperty and
 * setProperty read and change the map in memory only, so saveToNvm must be called for changes to
 * reach the file. restoreDefault reloads all ten keys from the default file and then writes them
 * to the NVM file. getInstance creates the single instance on its first call.
 */
package impl.ngb.system;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;

import org.json.JSONObject;
import org.ixnelix.system.DataAccess;

public class DataAccessImpl extends DataAccess
{
	private static DataAccessImpl THE_INSTANCE = null;

	/**
	 * Both paths are built from the ngb.root system property when the instance is created; with
	 * that property unset they begin at "/".
	 */
	private String nvmFile = System.getProperty("ngb.root", "") + "/private/data_access_nvm.json";
	private String defaultFile = System.getProperty("ngb.root", "") + "/system/etc/data_access_default.json.bak";
	/**
	 * Values are JSON text such as an object literal, not plain strings, because saveToNvm pastes
	 * them unquoted into its output.
	 */
	private Properties dataAccess = new Properties();

	protected DataAccessImpl()
	{
		restoreFromNvm();
	}

	public static DataAccessImpl getInstance()
	{
		if(THE_INSTANCE == null)
		{
			THE_INSTANCE = new DataAccessImpl();
		}

		return THE_INSTANCE;
	}

	@Override
	public String getProperty(String strItem)
	{
		// Returns null for a key that was never loaded or set.
		if(dataAccess.containsKey(strItem))
		{
			return dataAccess.getProperty(strItem);
		}

		return null;
	}

	@Override
	public int setProperty(String strItem, String strValue)
	{
		// The value is checked by embedding it as a member value. For item "NTP" and value
		// "{\"on\":1}" the text {"NTP":{"on":1}} parses and the value is kept, while "{\"on\":1"
		// fails to parse and 0 is returned with the map unchanged. The item name goes in
		// unescaped, so a quote inside it also makes the check fail.
		String strTmp = "{\"" + strItem + "\":" + strValue + "}";
		try
		{
			new JSONObject(strTmp);
		}
		catch(Exception e)
		{
			return 0;
		}

		dataAccess.setProperty(strItem, strValue);
		// Returns 1 once the stored value reads back equal to the one given.
		if(dataAccess.containsKey(strItem))
		{
			String str = dataAccess.getProperty(strItem);
			if(str.equals(strValue))
			{
				return 1;
			}
			return 0;
		}

		return -1;
	}

	@Override
	public boolean saveToNvm()
	{
		// Only keys present in the map are written, in the fixed order below; keys outside these
		// ten are never saved.
		String sets = "{\n";

		// DVBMainFrequencyInfo Setting
		if(dataAccess.containsKey("DVBMainFrequencyInfo"))
		{
			sets += "\"DVBMainFrequencyInfo\":" + dataAccess.getProperty("DVBMainFrequencyInfo") + ",\n";
		}


		// EPGSetting
		if(dataAccess.containsKey("EPGSetting"))
		{
			sets += "\"EPGSetting\":" + dataAccess.getProperty("EPGSetting") + ",\n";
		}

		// AudioSetting
		if(dataAccess.containsKey("AudioSetting"))
		{
			sets += "\"AudioSetting\":" + dataAccess.getProperty("AudioSetting") + ",\n";
		}

		// VideoSetting
		if(dataAccess.containsKey("VideoSetting"))
		{
			sets += "\"VideoSetting\":" + dataAccess.getProperty("VideoSetting") + ",\n";
		}

		// UserPreference
		if(dataAccess.containsKey("UserPreference"))
		{
			sets += "\"UserPreference\":" + dataAccess.getProperty("UserPreference") + ",\n";
		}

		// Portal
		if(dataAccess.containsKey("Portal"))
		{
			sets += "\"Portal\":" + dataAccess.getProperty("Portal") + ",\n";
		}

		// NTP
		if(dataAccess.containsKey("NTP"))
		{
			sets += "\"NTP\":" + dataAccess.getProperty("NTP") + ",\n";
		}

		// VODChannel
		if(dataAccess.containsKey("VODChannel"))
		{
			sets += "\"VODChannel\":" + dataAccess.getProperty("VODChannel") + ",\n";
		}

		// UserInfo
		if(dataAccess.containsKey("UserInfo"))
		{
			sets += "\"UserInfo\":" + dataAccess.getProperty("UserInfo") + ",\n";
		}

		// Autodeployer
		if(dataAccess.containsKey("Autodeployer"))
		{
			sets += "\"Autodeployer\":" + dataAccess.getProperty("Autodeployer") + ",\n";
		}
		
		// Every entry ends with ",\n", so dropping the last two characters removes the final
		// comma. For example, "{\n\"NTP\":{},\n" becomes "{\n\"NTP\":{}", and then "\n}" closes
		// it. With no entry, "{\n" is kept whole.
		if(sets.endsWith(",\n"))
		{
			sets = sets.subSequence(0, sets.length() - 2).toString();
		}

		sets += "\n}";

		//write to private

		try
		{
			writeFile(nvmFile, sets);
		}
		catch(IOException e)
		{
			e.printStackTrace();

			return false;
		}

		return true;
	}

	@Override
	public boolean restoreFromNvm()
	{
		// A missing or unreadable file yields an empty string, which fails to parse, so false is
		// returned.
		String jsonStr = readFile(nvmFile);	
		JSONObject jsonObj;

		try 
		{
			// A key absent from the file aborts the load with false, but keys copied before it
			// stay in the map.
			jsonObj = new JSONObject(jsonStr);
			dataAccess.setProperty("DVBMainFrequencyInfo", jsonObj.getString("DVBMainFrequencyInfo"));

			dataAccess.setProperty("EPGSetting", jsonObj.getString("EPGSetting"));

			dataAccess.setProperty("AudioSetting", jsonObj.getString("AudioSetting"));

			dataAccess.setProperty("VideoSetting", jsonObj.getString("VideoSetting"));

			dataAccess.setProperty("UserPreference", jsonObj.getString("UserPreference"));

			dataAccess.setProperty("Portal", jsonObj.getString("Portal"));

			dataAccess.setProperty("NTP", jsonObj.getString("NTP"));

			dataAccess.setProperty("VODChannel", jsonObj.getString("VODChannel"));

			dataAccess.setProperty("UserInfo", jsonObj.getString("UserInfo"));

			dataAccess.setProperty("Autodeployer", jsonObj.getString("Autodeployer"));
		}
		catch(Exception e)
		{
			e.printStackTrace();

			return false;
		}

		return true;
	}

	@Override
	public boolean restoreDefault()
	{
		String jsonStr = readFile(defaultFile);	
		JSONObject jsonObj;

		try 
		{
			jsonObj = new JSONObject(jsonStr);
			dataAccess.setProperty("DVBMainFrequencyInfo", jsonObj.getString("DVBMainFrequencyInfo"));

			dataAccess.setProperty("EPGSetting", jsonObj.getString("EPGSetting"));

			dataAccess.setProperty("AudioSetting", jsonObj.getString("AudioSetting"));

			dataAccess.setProperty("VideoSetting", jsonObj.getString("VideoSetting"));

			dataAccess.setProperty("UserPreference", jsonObj.getString("UserPreference"));

			dataAccess.setProperty("Portal", jsonObj.getString("Portal"));

			dataAccess.setProperty("NTP", jsonObj.getString("NTP"));

			dataAccess.setProperty("VODChannel", jsonObj.getString("VODChannel"));

			dataAccess.setProperty("UserInfo", jsonObj.getString("UserInfo"));

			dataAccess.setProperty("Autodeployer", jsonObj.getString("Autodeployer"));

			// The result of saveToNvm is ignored, so true is returned even if writing the NVM file
			// fails.
			saveToNvm();
		}
		catch(Exception e)
		{
			e.printStackTrace();

			return false;
		}

		return true;
	}

	/**
	 * Lines are joined with no separator between them, which leaves JSON parsing unaffected when
	 * line breaks fall only between tokens; on an IOException the text read so far is returned.
	 */
	private String readFile(String path)
	{

		File file = new File(path);
		BufferedReader reader = null;
		String laststr = "";
		try 
		{
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;
			while ((tempString = reader.readLine()) != null) 
			{
				laststr = laststr + tempString;
			}
			reader.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally 
		{
			if (reader != null) 
			{
				try
				{
					reader.close();
				}
				catch (IOException e1) 
				{
				}
			}
		}

		return laststr;
	}

	/**
	 * Overwrites the file with the text and a trailing line separator. An IOException from opening
	 * the file passes up to saveToNvm, which returns false.
	 */
	private void writeFile(String filePath, String sets)throws IOException
	{
		FileWriter fw = new FileWriter(filePath);
		PrintWriter out = new PrintWriter(fw);
		out.write(sets);
		out.println();
		fw.close();
		out.close();
	}

}
