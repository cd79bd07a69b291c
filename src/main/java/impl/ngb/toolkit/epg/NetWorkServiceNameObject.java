/*
 * Public-field holder pairing a language with service and provider names.
 */
package impl.ngb.toolkit.epg;

public class NetWorkServiceNameObject
{
	public String Lang;
	public String ServiceName;
	public String ProviderName;
}
