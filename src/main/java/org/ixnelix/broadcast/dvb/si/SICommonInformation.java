package org.ixnelix.broadcast.dvb.si;

/**
 * What every SI object of the database has in common.
 */
public interface SICommonInformation {
	/** The kind of SI object. */
	public int getType();

	/** The database this object comes from. */
	public SIDatabase getSIDatabase();

	/**
	 * Retrieves the descriptors of this object whose tags are in descriptorTags (null or {-1}: all).
	 */
	public SIRequest retrieveDescriptors(Object appData, SIRetrieveListener listener,
			short[] descriptorTags) throws IllegalArgumentException;
}
