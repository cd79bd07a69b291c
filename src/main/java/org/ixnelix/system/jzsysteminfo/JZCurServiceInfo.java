/*
 * Mutable record of the stream settings for a current service: video, audio and PCR PIDs and
 * types, the tuner and demux ids, and the audio and video ECM PIDs and the EMM PID.
 */
package org.ixnelix.system.jzsysteminfo;

public class JZCurServiceInfo
{
    public int VideoPID;  //video pid
    public int AudioPID;    //audio pid
	public int VideoType;   //video type
	public int AudioType;   //audio type
	public int PCRPID;        //pcr pid
	public int tunerid;
	public int demuxid;
	public int audioecmpid;
	public int videoecmpid;
	public int emmpid;
	
	/**
	 * Every field starts at 0, so a default instance looks the same as one built from all-zero
	 * arguments.
	 */
	public JZCurServiceInfo()
	{
		VideoPID = 0;
		AudioPID = 0;
		VideoType = 0;
		AudioType = 0;
		PCRPID = 0;
		tunerid = 0;
		demuxid = 0;
		audioecmpid = 0;
		videoecmpid = 0;
		emmpid = 0;
		
	}
	
	/**
	 * Arguments map to fields in declaration order, with a_ecmpid going to audioecmpid and
	 * v_ecmpid going to videoecmpid.
	 */
	public JZCurServiceInfo(int Vid, int Aid, int Vtype, int Atype, int Pcrid, int dwtunerid, int dmxid, int a_ecmpid, int v_ecmpid, int dwemmpid)
	{
		VideoPID = Vid;
		AudioPID = Aid;
		VideoType = Vtype;
		AudioType = Atype;
		PCRPID = Pcrid;
		tunerid = dwtunerid;
		demuxid = dmxid;
		audioecmpid = a_ecmpid;
		videoecmpid = v_ecmpid;
		emmpid = dwemmpid;
	}
}
