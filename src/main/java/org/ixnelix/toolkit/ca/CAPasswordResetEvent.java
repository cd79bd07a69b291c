/*
 * Event carrying a password as bytes. The array reference is kept and returned as passed, not
 * copied.
 */
package org.ixnelix.toolkit.ca;

public class CAPasswordResetEvent extends CAEvent {
	private byte[] m_pwd = null;
	
	public CAPasswordResetEvent(byte[] password){
		m_pwd = password;
	}
	
	public byte[] getPassword(){
		return m_pwd;
	}
}
