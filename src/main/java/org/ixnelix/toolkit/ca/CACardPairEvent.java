/*
 * Card pairing event carrying an int hide flag, which is returned as stored.
 */
package org.ixnelix.toolkit.ca;

public class CACardPairEvent extends CAEvent {

	private int m_isHide;
	public CACardPairEvent(int isHide)
	{
		super();
		 m_isHide = isHide;
	}
	public int isHide()
	{	
		return m_isHide;
	}
}
