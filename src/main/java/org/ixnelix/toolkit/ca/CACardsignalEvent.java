/*
 * Card signal event carrying an int hide flag, which is returned as stored.
 */
package org.ixnelix.toolkit.ca;

public class CACardsignalEvent extends CAEvent {

	private int m_isHide;
	public CACardsignalEvent(int isHide)
	{
		super();
		 m_isHide = isHide;
	}
	public int isHide()
	{	
		return m_isHide;
	}
}
