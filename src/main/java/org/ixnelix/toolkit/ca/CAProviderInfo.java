/*
 * Provider record behind CAProvider. No method here writes its ID or name, which start as 0 and
 * null.
 */
package org.ixnelix.toolkit.ca;

public class CAProviderInfo implements CAProvider{
	private int mProviderId;
    private String mProviderName;
    
    
	@Override
	public int getId() {
		return mProviderId;
	}

	@Override
	public String getName() {
		return mProviderName;
	}

}
