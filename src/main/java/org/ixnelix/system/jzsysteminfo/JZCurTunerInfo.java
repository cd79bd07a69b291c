/*
 * Snapshot of one tuner's state: its id, its frequency, symbol rate and modulation, two CN
 * figures, a bit error rate, and a lock flag kept as an int.
 */
package org.ixnelix.system.jzsysteminfo;

public class JZCurTunerInfo
{
    public int Cur_TunerID;  
    public int Cur_Frequency;  
    public int Cur_SymbolRate; 
    public int Cur_Modulation;
    public int Cur_CN_dB100;
    public int Cur_CN_Ratio;
    public int Cur_BitErrRate;
    public int bLocked; 
	
	public JZCurTunerInfo()
	{
		Cur_TunerID = 0;
		Cur_Frequency = 0;
		Cur_SymbolRate = 0; 
		Cur_Modulation = 0;
		Cur_CN_dB100 = 0;
		Cur_CN_Ratio = 0;
		// The default bit error rate is 1, while every other field, bLocked included, starts at 0.
		Cur_BitErrRate = 1;
		bLocked = 0;
	}
	
	public JZCurTunerInfo(int tunerid, int freq, int symbol, int qam, int dB100, int Ratio, int BitErrRate, int lock)
	{
		Cur_TunerID = tunerid;
		Cur_Frequency = freq;
		Cur_SymbolRate = symbol; 
		Cur_Modulation = qam;
		Cur_CN_dB100 = dB100;
		Cur_CN_Ratio = Ratio;
		Cur_BitErrRate = BitErrRate;
		bLocked = lock;
	}
}
