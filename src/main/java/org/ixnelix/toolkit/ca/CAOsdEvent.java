/*
 * On-screen display event: whether to hide, a display style, a priority, message text and whether
 * any key closes it. Every getter prints the value it returns to standard output.
 */
package org.ixnelix.toolkit.ca;

public class CAOsdEvent extends CAEvent {
	
	/**
	 * Style codes 1 to 4; the field default of 0 matches none of them.
	 */
	public static final int CA_OSD_SHOW_STYLE_TOP = 1;
	public static final int CA_OSD_SHOW_STYLE_BOTTOM = 2;
	public static final int CA_OSD_SHOW_STYLE_FULL = 3;
	public static final int CA_OSD_SHOW_STYLE_HALF = 4;

	
	private boolean m_isHide = true;
	private int m_style = 0;
	private int m_priority = 0;
	private String m_msg = "";
	/**
	 * Stays true when the four-argument constructor is used; only the five-argument one can set it
	 * to false.
	 */
	private boolean m_anykeyExit = true;
	
	public CAOsdEvent(boolean isHide, int style, int priority, String message){
		m_isHide = isHide;
		m_style = style;
		m_priority = priority;
		m_msg = message;		
		// Only this constructor logs; the five-argument one does not.
		System.out.println("CAOsdEvent m_isHide:"+m_isHide+","
                +"m_style:"+m_style+","
                +"message:"+message);
	}
	
	public CAOsdEvent(boolean isHide, int style, int priority, String message,boolean anykeyExit){
		m_isHide = isHide;
		m_style = style;
		m_priority = priority;
		m_msg = message;	
		m_anykeyExit=anykeyExit;
	}
	
	public boolean isHide(){
		System.out.println("CAOsdEvent getMessage m_isHide:"+m_isHide);
		return m_isHide;
	}
	
	public int getStyle(){
		System.out.println("CAOsdEvent getMessage m_style:"+m_style);
		return m_style;
	}
	
	public int getPriority(){
		System.out.println("CAOsdEvent getMessage m_priority:"+m_priority);
		return m_priority;
	}
	public String getMessage(){
		System.out.println("CAOsdEvent getMessage m_msg:"+m_msg);
		return m_msg;
	}
	
	public boolean isAnykeyExit(){
		System.out.println("CAOsdEvent getMessage m_anykeyExit:"+m_anykeyExit);
		return m_anykeyExit;
	}
	
}
