/*
 * Immutable value object for cable tuning: the three ints are fixed at construction, only read
 * back afterwards and never range-checked, so any unit or code the tuner expects must already be
 * right when the object is built.
 */
package org.ixnelix.broadcast.dvb.tuning;

/**
 * Cable (DVB-C) tuning parameters, in the order TuningUtils.tune takes them: frequency, modulation
 * code and symbol rate.
 */
public class DvbcTuningParameters implements TuningParameters
{
	private int frequency;
	private int modulation;
	private int symbolRate;

	public DvbcTuningParameters(int frequency, int modulation, int symbolRate)
	{
		this.frequency = frequency;
		this.modulation = modulation;
		this.symbolRate = symbolRate;
	}

	public int getFrequency()
	{
		return frequency;
	}

	public int getModulation()
	{
		return modulation;
	}

	public int getSymbolRate()
	{
		return symbolRate;
	}
}
