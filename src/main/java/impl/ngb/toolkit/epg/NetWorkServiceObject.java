/*
 * Public-field record for one network service, holding tuning values, identifiers, stream pids,
 * arrays of audio entries and per-language names, and channel-number and group data. It has no
 * methods, so callers fill and read the fields directly.
 */
package impl.ngb.toolkit.epg;

public class NetWorkServiceObject {
	public int OrginalNetworkId;
	public int TSID;
	public int Frequency;
	public int SymbolRate;
	public int Modulation;
	public int RegionCode;
	public int ServiceId;
	public int ServiceType;
	public int PMTPid;
	public int PCRPid;
	public int VideoPid;
	public int VideoType;
	public NetWorkAudioInfoObject[] AudioInfo;
	public NetWorkServiceNameObject[] ServiceName;
	public int ReferServiceHandle;
	public int[] TiShiServiceHandles;
	public int VolumeOffset;
	public int AudioChannel;
	public int ChannelNumber;
	public int GroupId;
	public String GroupName;
}
