/*
 * Event that carries a price type code and a message text. Both are set once by the constructor
 * and read through getters.
 */
package org.ixnelix.toolkit.ca;

public class CAtokenEvent extends CAEvent {

    private int mpricetype;
    private String m_msg = "";

    public CAtokenEvent( int pricetype, String message) {

    	mpricetype = pricetype;
        m_msg = message;
    }
    
    public int getpricetype() {
        return mpricetype;
    }
    
    public String getMessage() {
        return m_msg;
    }


}
