/*
 * A Section whose data can be set after construction as well as passed to the constructor.
 */
package impl.davic.mpeg.sections;

import org.davic.mpeg.sections.Section;

/**
 * A Section the filters fill. Like Section(byte[]), setData keeps a copy of the buffer.
 */
public class SectionImpl extends Section {

	public SectionImpl() {
		super();
	}

	public SectionImpl(byte[] b) {
		super(b);
	}

	public void setData(byte[] b) {
		// Null clears the data; otherwise the clone means later writes to the caller's buffer
		// leave the section unchanged.
		data = (b == null) ? null : b.clone();
	}
}
