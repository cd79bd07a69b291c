/*
 * Holds one descriptor's tag, declared content length and content bytes.
 */
package impl.ngb.broadcast.dvb.si;

import java.util.Arrays;

import org.ixnelix.broadcast.dvb.si.SIDescriptor;

public class SIIDescriptor implements SIDescriptor {

	private short tag;

	private short contentLength;

	private byte[] content;

	public SIIDescriptor() {
		super();
	}

	@Override
	public byte getByteAt(int index)
			throws IndexOutOfBoundsException {
		// Bounds are checked against contentLength, not the array length; with contentLength 3,
		// index 3 throws while 0 to 2 read content.
		if (index < 0 || index >= contentLength) {
			throw new IndexOutOfBoundsException();
		}
		return content[index];
	}

	@Override
	public byte[] getContent() {
		// Returns the stored array itself, so changes the caller makes show up in later reads.
		return content;
	}

	@Override
	public short getContentLength() {
		return contentLength;
	}

	@Override
	public short getTag() {
		return tag;
	}

	@Override
	public String toString() {
		return "SIIDescriptor [tag=" + tag + ", contentLength="
				+ contentLength + ", content=" + Arrays.toString(content) + "]";
	}
}
