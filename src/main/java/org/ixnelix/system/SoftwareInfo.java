/*
 * Loads the software section of the XML settings file that HardwareInfo also reads into its own
 * static Properties table on the first getProperty call, then serves lookups from it.
 * parseSoftwareInfo walks events from android.util.Xml's pull parser and copies the text of each
 * known element inside software_info under a key equal to the element name. It returns at the
 * closing software_info tag. The OS version is the one key whose value comes from JZSystemInfo
 * rather than from the element text. The two classes parse independently, so each opens the file
 * once.
 */
package org.ixnelix.system;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.ixnelix.system.jzsysteminfo.JZSystemInfo;
import org.xmlpull.v1.XmlPullParser;

public class SoftwareInfo {
	
	private final static String TAG = "SOFTWARE";
	
	/* Software information */
	public final static String OS_NAME = "os_name";
	public final static String OS_VERSION = "os_version";
	public final static String OS_PROVIDER = "os_provider";
	
	public final static String MW_NAME = "mw_name";
	public final static String MW_VERSION = "mw_version";
	public final static String MW_PROVIDER = "mw_provider";
	public final static String MW_RELEASE_DATE = "mw_release_date";
	public final static String MW_COPYRIGHT = "mw_copyright";
	public final static String MW_RAM_SIZE = "mw_ram_size";
	public final static String MW_NVM_SIZE = "mw_nvm_size";
	public final static String MW_PLATFORM_PROFILE = "mw_platform_profile";
	public final static String MW_PLATFORM_LEVEL = "mw_platform_level";
	
	public final static String LOADER_NAME = "loader_name";
	public final static String LOADER_VERSION = "loader_version";
	public final static String LOADER_PROVIDER = "loader_provider";
	public final static String LOADER_SIZE = "loader_size";
	
	public final static String CA_NAME = "ca_name";
	public final static String CA_VERSION = "ca_version";
	public final static String CA_PROVIDER = "ca_provider";
	public final static String DRIVER_VERSION = "driver_version";
	
	/**
	 * Null until the first lookup; afterwards it holds only the keys found before the parse ended
	 * or failed.
	 */
	private static Properties softwareProperties = null;
	/**
	 * Set after the first attempt even when parsing threw, so a missing or malformed file is never
	 * retried and all lookups then return null.
	 */
	private static boolean hasParsered = false;
	
	private static void parseSoftwareInfo(){
		softwareProperties = new Properties();
		File file = null;
		InputStream input = null;
		String OSVerStr = null;
        try {  
			// The path is the ngb.root system property followed by /system/etc/system_info.xml,
			// for example /opt/r/system/etc/system_info.xml when ngb.root is /opt/r.
			file = new File(System.getProperty("ngb.root", "") + "/system/etc/system_info.xml");
			input = new FileInputStream(file);

			XmlPullParser parser = Xml.newPullParser();   
			parser.setInput(input, "UTF-8"); 
			// Guards all child-element matches; elements with these names outside software_info
			// are skipped.
			boolean isStart = false;
			JZSystemInfo JZS;
			int event = parser.getEventType();   
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if("software_info".equals(name)){
						isStart = true;
					}else if(OS_NAME.equals(name) && isStart){
						// nextText returns the element text and leaves the parser on the end tag,
						// so the loop's next call moves past it. A second element with the same
						// name replaces the first value.
						softwareProperties.setProperty(OS_NAME, parser.nextText());
					}else if(OS_VERSION.equals(name) && isStart){
						// A new JZSystemInfo is created for each os_version element. The element
						// text is left unread and is skipped as an ignored event. A null version
						// string would make setProperty throw, ending the parse.
						JZS = new JZSystemInfo();
						OSVerStr = JZS.dvb_GetSystemVersion();
						softwareProperties.setProperty(OS_VERSION, OSVerStr);
						Log.d(TAG, "OSVerStr: " + OSVerStr);
					}else if(OS_PROVIDER.equals(name) && isStart){
						softwareProperties.setProperty(OS_PROVIDER, parser.nextText());
					}else if(MW_NAME.equals(name) && isStart){
						softwareProperties.setProperty(MW_NAME, parser.nextText());
					}else if(MW_VERSION.equals(name) && isStart){
						softwareProperties.setProperty(MW_VERSION, parser.nextText());
					}else if(MW_PROVIDER.equals(name) && isStart){
						softwareProperties.setProperty(MW_PROVIDER, parser.nextText());
					}else if(MW_RELEASE_DATE.equals(name) && isStart){
						softwareProperties.setProperty(MW_RELEASE_DATE, parser.nextText());
					}else if(MW_COPYRIGHT.equals(name) && isStart){
						softwareProperties.setProperty(MW_COPYRIGHT, parser.nextText());
					}else if(MW_RAM_SIZE.equals(name) && isStart){
						softwareProperties.setProperty(MW_RAM_SIZE, parser.nextText());
					}else if(MW_NVM_SIZE.equals(name) && isStart){
						softwareProperties.setProperty(MW_NVM_SIZE, parser.nextText());
					}else if(MW_PLATFORM_PROFILE.equals(name) && isStart){
						softwareProperties.setProperty(MW_PLATFORM_PROFILE, parser.nextText());
					}else if(MW_PLATFORM_LEVEL.equals(name) && isStart){
						softwareProperties.setProperty(MW_PLATFORM_LEVEL, parser.nextText());
					}else if(LOADER_NAME.equals(name) && isStart){
						softwareProperties.setProperty(LOADER_NAME, parser.nextText());
					}else if(LOADER_VERSION.equals(name) && isStart){
						softwareProperties.setProperty(LOADER_VERSION, parser.nextText());
					}else if(LOADER_PROVIDER.equals(name) && isStart){
						softwareProperties.setProperty(LOADER_PROVIDER, parser.nextText());
					}else if(LOADER_SIZE.equals(name) && isStart){
						softwareProperties.setProperty(LOADER_SIZE, parser.nextText());
					}else if(CA_NAME.equals(name) && isStart){
						softwareProperties.setProperty(CA_NAME, parser.nextText());
					}else if(CA_VERSION.equals(name) && isStart){
						softwareProperties.setProperty(CA_VERSION, parser.nextText());
					}else if(CA_PROVIDER.equals(name) && isStart){
						softwareProperties.setProperty(CA_PROVIDER, parser.nextText());
					}else if(DRIVER_VERSION.equals(name) && isStart){
						softwareProperties.setProperty(DRIVER_VERSION, parser.nextText());
					}
				  break;

				case XmlPullParser.END_TAG:
					name = parser.getName();
					if("software_info".equals(name)){
						isStart = false;
						// Stops at the end of the section without reading further; the finally
						// block still closes the stream.
						return;
					}
				  break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
		  e.printStackTrace();
		} finally {
			try {
				if (input != null) input.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * The first call parses and later calls only read the table. Unknown keys, and keys absent
	 * from the file, return null.
	 */
	public static String getProperty(String key){
		if(!hasParsered){
			parseSoftwareInfo();
			hasParsered = true;
		}
		return softwareProperties.getProperty(key);
	}

}
