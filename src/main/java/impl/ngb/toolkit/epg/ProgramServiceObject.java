/*
 * Public-field record of a program service's name, network identifiers, type, logical number,
 * CAFreeMode flag and frequency.
 */
package impl.ngb.toolkit.epg;

public class ProgramServiceObject
{
	public String serviceName;
	public int originalNetworkID;
	public int networkID;
	public int tsID;
	public int serviceID;
	public int serviceType;
	public int logicNumber;
	public boolean CAFreeMode;
	public int freq;
}
