/*
 * Lets a filter group and native callbacks drive one filter: record or read its native id, ask
 * whether it is started, and deliver data or a disconnection.
 */
package impl.davic.mpeg.sections;

/**
 * A section filter as its group and the native callbacks see it: the native filter id it holds
 * while started (-1 otherwise) and the delivery of sections and forced disconnection.
 */
public interface SectionFilterResource {

	public int getSectionFilterId();

	/**
	 * The spelling setSectioinFilterId is part of the interface, so implementers must use exactly
	 * this name.
	 */
	public void setSectioinFilterId(int idIn);

	public boolean isStarted();

	public void receiveSection(byte[] dataIn);

	public void receiveForceDisconnected();
}
