/*
 * Read access to one raw descriptor: its tag and content length, and its content bytes either
 * whole or one at a time by index.
 */
package org.ixnelix.broadcast.dvb.si;

/**
 * One descriptor of an SI object: its tag and content bytes.
 */
public interface SIDescriptor {
	public byte getByteAt(int index) throws IndexOutOfBoundsException;

	public byte[] getContent();

	public short getContentLength();

	public short getTag();
}
