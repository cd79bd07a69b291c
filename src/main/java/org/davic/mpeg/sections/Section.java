package org.davic.mpeg.sections;

/**
 * represents PSI and/or SI data.
 * When a data section is obtained by the applicaiton through a SectionFilter 
 * it is delivered by the SectionAvailableEvent 
 * 
 */
public class Section implements Cloneable {

	/**
	 * Null marks the empty state. Every accessor that reads data throws NoDataAvailableException
	 * while it is null.
	 */
	protected byte[] data = null;
	
	/**
     * Constructs an empty section
     */
	protected Section() {
		data = null;
	}

	protected Section(byte[] b) {
		if (b == null)
			data = null;
		else {
			// This copies the array, so later changes to the caller's array do not alter this
			// section.
			data = new byte[b.length];
			System.arraycopy(b, 0, data, 0, b.length);
		}
	}
	
	/** 
     * Creates and returns a copy of this Section. 
     */
	public Object clone() {
		// The clone goes through the copying constructor, so it owns its own array. An empty
		// section clones to an empty one.
		return new Section(data);
	}
	
	/** 
     * Returns true/false depending on the value of the current_next_indicator in the section DVB header.
     * @throws NoDataAvailableException if the section is empty
     */
	public boolean current_next_indicator() throws NoDataAvailableException {
		if (data == null)
			throw new NoDataAvailableException();
		boolean flag = false;
		// current_next_indicator is bit 0 of byte 5.
		if ((data[5] & 1) == 1)
			flag = true;
		return flag;
	}

	/** 
     * Returns the byte at the nth position in the section, where index value 1 indicates the first byte.
     * @throws NoDataAvailableException if the section is empty 
     * @throws IndexOutOfBoundsException if the index is not valie (<=0 or >SECTION_LENGTH)
     */
	public byte getByteAt(int nth) throws NoDataAvailableException,	IndexOutOfBoundsException {
		if (data == null)
			throw new NoDataAvailableException();
		if (nth < 1 || nth > data.length)
			throw new IndexOutOfBoundsException();
		// Positions are 1-based, so getByteAt(1) returns data[0] and getByteAt(data.length)
		// returns the last byte.
		return data[nth - 1];
	}

	/** 
     * Returns an array of the bytes filtered by the corresponding SectionFilter.
     * @throws NoDataAvailableException if the section is empty 
     */
	public byte[] getData() throws NoDataAvailableException {
		if (data == null)
			throw new NoDataAvailableException();
		byte[] b = new byte[data.length];
		System.arraycopy(data, 0, b, 0, data.length);
		return b;
	}

	 /** 
     * Returns an array of n bytes filtered by the corresponding SectionFilter, starting from the 
     * specified position.
     * @throws NoDataAvailableException if the section is empty 
     * @throws IndexOutOfBoundsException if the index is not valie (<=0 or >SECTION_LENGTH)
     */
	public byte[] getData(int start, int n) throws NoDataAvailableException,
			IndexOutOfBoundsException {
		if (data == null)
			throw new NoDataAvailableException();
		// The range is 1-based and inclusive. On a 4-byte section, start 2 with n 3 reads
		// data[1..3], while start 2 with n 4 throws.
		if (start < 1 || n <= 0 || start - 1 + n > data.length)
			throw new IndexOutOfBoundsException();
		byte[] b = new byte[n];
		System.arraycopy(data, start - 1, b, 0, n);
		return b;
	}

	/**
     * Returns a status describing if this Section is in a useable state or not.
     */
	public boolean getFullStatus() {
		if (data != null)
			return true;
		else
			return false;
	}

	/** 
     * Returns the last_section_number from the DVB section header.
     * @throws NoDataAvailableException if the section is empty 
     */
	public int last_section_number() throws NoDataAvailableException {
		if (data == null)
			throw new NoDataAvailableException();
		// The mask 0xFF reads the byte as unsigned, so 0xFF gives 255, not -1.
		return data[7] & 0xFF;
	}

	/** 
     * Returns true/false depending on the value of the private_indicator in the section DVB header.
     * @throws NoDataAvailableException if the section is empty 
     */
	public boolean private_indicator() throws NoDataAvailableException {
		if (data == null)
			throw new NoDataAvailableException();
		boolean flag = false;
		// private_indicator is bit 6 of byte 1.
		if ((data[1] & 0x40) == 0x40)
			flag = true;
		return flag;
	}

	/** 
     * Returns the section_length from the DVB section header.
     * @throws NoDataAvailableException if the section is empty 
     */
	public int section_length() throws NoDataAvailableException {
		if (data == null)
			throw new NoDataAvailableException();
		// section_length is 12 bits: the low nibble of byte 1, then byte 2. Bytes 0xB3 and 0x2C
		// give 0x32C = 812.
		int n = data[1] & 0xF;
		n = (n << 8) + (data[2] & 0xFF);
		return n;
	}

	/** 
     * Returns the section_number from the DVB section header.
     * @throws NoDataAvailableException if the section is empty 
     */
	public int section_number() throws NoDataAvailableException {
		if (data == null)
			throw new NoDataAvailableException();
		return data[6] & 0xFF;
	}

	/** 
     * Returns true/false depending on the value of the section_syntax_indicator in the section DVB header.  
     * @throws NoDataAvailableException if the section is empty 
     */
	public boolean section_syntax_indicator() throws NoDataAvailableException {
		if (data == null)
			throw new NoDataAvailableException();
		boolean flag = false;
		// section_syntax_indicator is the top bit of byte 1.
		if ((data[1] & 0x80) == 0x80)
			flag = true;
		return flag;
	}

	/**
     * Set the Section to the empty state.
     */
	public void setEmpty() {
		data = null;
	}

	/** 
     * Returns the table_id_extension from the DVB section header.  
     * @throws NoDataAvailableException if the section is empty 
     */
	public int table_id_extension() throws NoDataAvailableException {
		if (data == null)
			throw new NoDataAvailableException();
		int n = data[3] & 0xFF;
		// This reads bytes 3 and 4 as a big-endian 16-bit value, so 0x12 and 0x34 give 0x1234 =
		// 4660.
		n = (n << 8) + (data[4] & 0xFF);
		return n;
	}

	/** 
     * Return the table_id associated to this Section.
     * @throws NoDataAvailableException if the section is empty 
     */
	public int table_id() throws NoDataAvailableException {
		if (data == null)
			throw new NoDataAvailableException();
		return data[0] & 0xFF;
	}

	/** 
     * Returns the version_number from the DVB section header.
     * @throws NoDataAvailableException if the section is empty 
     */
	public short version_number() throws NoDataAvailableException {
		if (data == null)
			throw new NoDataAvailableException();
		// version_number is bits 1 to 5 of byte 5. Byte 0xC5 gives (0xC5 & 0x3E) >>> 1 = 4 >>> 1 =
		// 2.
		return (short) ((data[5] & 0x3E) >>> 1);
	}

}
