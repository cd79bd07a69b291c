/*
 * Mutable holder for one cable tuning set of frequency, symbol rate and modulation, all public
 * fields.
 */
package org.ixnelix.system.jzsysteminfo;

public class JZCableTs {
	  public int Upgrade_Frequency;
	  public int Upgrade_SymbolRate;
	  public int Upgrade_Modulation;
	
	/**
	 * All three fields start at -1 here, not at Java's default 0.
	 */
	public JZCableTs()
	{
		Upgrade_Frequency = -1;
		Upgrade_SymbolRate = -1;
		Upgrade_Modulation = -1;
	}
	
	public JZCableTs(int freq, int symbol, int qam)
	{
		Upgrade_Frequency = freq;
		Upgrade_SymbolRate = symbol;
		Upgrade_Modulation = qam;
	}
}
