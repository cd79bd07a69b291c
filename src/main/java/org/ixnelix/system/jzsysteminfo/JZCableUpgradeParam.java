/*
 * Public-field record of the five Upgrade_ values: a PID, a table id, and the frequency, symbol
 * rate and modulation that go with them.
 */
package org.ixnelix.system.jzsysteminfo;

public class JZCableUpgradeParam 
{
	  public int Upgrade_Pid;
	  public int Upgrade_Tableid;
	  public int Upgrade_Frequency;
	  public int Upgrade_SymbolRate;
	  public int Upgrade_Modulation;
	
	/**
	 * With no arguments each field is -1, while the five-argument constructor copies its arguments
	 * in order.
	 */
	public JZCableUpgradeParam()
	{
		Upgrade_Pid = -1;
		Upgrade_Tableid = -1;
		Upgrade_Frequency = -1;
		Upgrade_SymbolRate = -1;
		Upgrade_Modulation = -1;
	}
	
	public JZCableUpgradeParam(int pid, int tableid, int freq, int symbol, int qam)
	{
	      Upgrade_Pid = pid;
	      Upgrade_Tableid = tableid;
	      Upgrade_Frequency = freq;
	      Upgrade_SymbolRate = symbol;
	      Upgrade_Modulation = qam;
	}
}
