/*
 * Event that holds a hide flag as an int, a channel number and a message text, all fixed by the
 * constructor.
 */
package org.ixnelix.toolkit.ca;

public class CAchangechannelEvent extends CAEvent {

    private int m_isHide;
    private int  mchannelno;

    /**
     * The constructor replaces this empty default, so a null message argument leaves m_msg null.
     */
    private String m_msg = "";

    public CAchangechannelEvent(int isHide, int channelno, String message) {
        m_isHide = isHide;
        mchannelno = channelno;
        m_msg = message;
    }

    /**
     * Returns the raw int; callers decide which values mean hidden.
     */
    public int isHide() {
        return m_isHide;
    }

    public int getchannelno() {
        return mchannelno;
    }

    public String getMessage() {
        return m_msg;
    }


}
