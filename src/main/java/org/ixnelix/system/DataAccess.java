/*
 * Settings store contract: callers obtain the shared store from getInstance, then read and write
 * section values, save them to NVM, restore them from NVM, or return them to the defaults.
 */
package org.ixnelix.system;

import impl.ngb.system.DataAccessImpl;

/**
 * Settings store: one JSON value text per section name, saved to and restored from NVM.
 */
public abstract class DataAccess
{
	/**
	 * The box's store is DataAccessImpl; every caller shares its single instance.
	 */
	public static DataAccess getInstance()
	{
		return DataAccessImpl.getInstance();
	}

	public abstract String getProperty(String strItem);

	public abstract int setProperty(String strItem, String strValue);

	public abstract boolean saveToNvm();

	public abstract boolean restoreFromNvm();

	public abstract boolean restoreDefault();
}
