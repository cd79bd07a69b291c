/*
 * Public-field holder for one audio entry's pid, type and name.
 */
package impl.ngb.toolkit.epg;

public class NetWorkAudioInfoObject
{
	public int AudioPid;
	public int AudioType;
	public String AudioName;
}
