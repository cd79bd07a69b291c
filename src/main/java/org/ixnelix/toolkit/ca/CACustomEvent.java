/*
 * Custom CA event that pairs a private id with a raw byte array. The array is stored and returned
 * by reference, so changes to it are shared.
 */
package org.ixnelix.toolkit.ca;

public class CACustomEvent extends CAEvent {

	private int privateId;
	private byte[] data;
	
	public CACustomEvent(int privateId, byte[] data) {
		super();
		this.privateId = privateId;
		this.data = data;
	}

	public int getPrivateId() {
		return privateId;
	}

	public byte[] getData() {
		return data;
	}

}
