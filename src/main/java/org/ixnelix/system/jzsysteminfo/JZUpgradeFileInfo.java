/*
 * Public-field record describing one upgrade file: its name, length, hardware and software
 * versions, upgrade type and file type, all set by the single constructor.
 */
package org.ixnelix.system.jzsysteminfo;

public class JZUpgradeFileInfo 
{
   public String filename;
   public int filelenth;
   public int hardwareversion;
   public int softversion;
   public int upgradetype;
   public int filetype;
   
   public JZUpgradeFileInfo(String sfilename,int ifilelenth,int ihardwareversion,int isoftversion,int iupgradetype,int ifiletype)
   {
	   filename = sfilename;
	   filelenth = ifilelenth;
	   hardwareversion = ihardwareversion;
	   softversion = isoftversion;
	   upgradetype = iupgradetype;
	   filetype = ifiletype;
   }
}
