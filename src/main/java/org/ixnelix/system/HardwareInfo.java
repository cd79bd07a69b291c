/*
 * Reads the hardware section of an XML settings file into a static Properties table on the first
 * getProperty call, then answers every later lookup from that table. parseHardwareInfo walks
 * pull-parser events and copies the text of each known element inside hardware_info under a key
 * equal to the element name. It stops at the closing hardware_info tag. The hardware version and
 * the serial number are the exception: their values come from JZSystemInfo calls, but the element
 * must still be present to trigger them.
 */
package org.ixnelix.system;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.ixnelix.system.jzsysteminfo.JZSystemInfo;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HardwareInfo {
	
	private final static String TAG = "HARDWARE";
	
	/* Hardware information */
	public final static String FLASH_SIZE = "flash_size";
	public final static String RAM_SIZE = "ram_size";
	public final static String RAM_TYPE = "ram_type";
	public final static String SOC_MODEL = "soc_model";
	public final static String SOC_FREQUENCY = "soc_frequency";
	public final static String SOC_PROVIDER = "soc_provider";
	public final static String HW_VERSION = "hw_version";
	
	public final static String TRANSPORT_TYPE = "transport_type";
	public final static String DEFINITION_TYPE = "definition_type";
	public final static String STB_PROVIDER = "stb_provider";
	public final static String STB_BRAND = "stb_brand";
	public final static String STB_MODEL = "stb_model";
	public final static String STB_SERIAL_NUMBER = "stb_serial_number";
	
	/**
	 * Null until the first getProperty call. Afterwards it holds only the keys found before the
	 * parse ended or failed.
	 */
	private static Properties hardwareProperties = null;
	/**
	 * Set after the first parse attempt even when parsing threw, so the file is never read again.
	 * A failed read leaves every lookup returning null.
	 */
	private static boolean hasParsered = false;
	
	private static void parseHardwareInfo(){
		hardwareProperties = new Properties();
		File file = null;
		InputStream input = null;
		String HwStr = null;
		byte[] SerialByte = null;
		String SerialStr = null;
	        try {  
			// With ngb.root set to /data/x, the file is /data/x/system/etc/system_info.xml.
			// SoftwareInfo reads the same file.
			file = new File(System.getProperty("ngb.root", "") + "/system/etc/system_info.xml");
			input = new FileInputStream(file);
			
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();   
			XmlPullParser parser = xmlPullParserFactory.newPullParser();
			parser.setInput(input, "UTF-8"); 
			// Child elements count only between the opening and closing hardware_info tags;
			// same-named elements elsewhere are ignored.
			boolean isStart = false;
			int event = parser.getEventType();   
			JZSystemInfo JZS  = new JZSystemInfo();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if("hardware_info".equals(name)){
						isStart = true;
					}else if(FLASH_SIZE.equals(name) && isStart){
						// nextText consumes the element text and leaves the parser on its end tag,
						// which the loop's next call steps past. A repeated element overwrites the
						// earlier value.
						hardwareProperties.setProperty(FLASH_SIZE, parser.nextText());
					}else if(RAM_SIZE.equals(name) && isStart){
						hardwareProperties.setProperty(RAM_SIZE, parser.nextText());
					}else if(RAM_TYPE.equals(name) && isStart){
						hardwareProperties.setProperty(RAM_TYPE, parser.nextText());
					}else if(SOC_MODEL.equals(name) && isStart){
						hardwareProperties.setProperty(SOC_MODEL, parser.nextText());
					}else if(SOC_FREQUENCY.equals(name) && isStart){
						hardwareProperties.setProperty(SOC_FREQUENCY, parser.nextText());
					}else if(SOC_PROVIDER.equals(name) && isStart){
						hardwareProperties.setProperty(SOC_PROVIDER, parser.nextText());
					}else if(HW_VERSION.equals(name) && isStart){
						// The element text is not read here, so the loop's next call lands on it
						// as an ignored event. A null from this call would make setProperty throw,
						// ending the parse with later keys unset.
						HwStr = JZS.dvb_GetHardWareVersion();
						hardwareProperties.setProperty(HW_VERSION, HwStr);
						Log.d(TAG, "HwStr: " + HwStr);
					}else if(TRANSPORT_TYPE.equals(name) && isStart){
						hardwareProperties.setProperty(TRANSPORT_TYPE, parser.nextText());
					}else if(DEFINITION_TYPE.equals(name) && isStart){
						hardwareProperties.setProperty(DEFINITION_TYPE, parser.nextText());
					}else if(STB_PROVIDER.equals(name) && isStart){
						hardwareProperties.setProperty(STB_PROVIDER, parser.nextText());
					}else if(STB_BRAND.equals(name) && isStart){
						hardwareProperties.setProperty(STB_BRAND, parser.nextText());
					}else if(STB_MODEL.equals(name) && isStart){
						hardwareProperties.setProperty(STB_MODEL, parser.nextText());
					}else if(STB_SERIAL_NUMBER.equals(name) && isStart){
						SerialByte = JZS.dvb_NVMReadAndroidSerial(9);
						SerialStr = new String(SerialByte,"utf-8"); 
						hardwareProperties.setProperty(STB_SERIAL_NUMBER, SerialStr);
						Log.d(TAG, "SerialStr: " + SerialStr);
					}
				  break;

				case XmlPullParser.END_TAG:
					name = parser.getName();
					if("hardware_info".equals(name)){
						isStart = false;
						// Returning skips the rest of the document; the finally block still closes
						// the stream.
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
	
	public static String getProperty(String key){
		if(!hasParsered){
			parseHardwareInfo();
			hasParsered = true;
		}
		return hardwareProperties.getProperty(key);
	}

}
