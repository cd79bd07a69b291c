package org.davic.net.tuning;

/**
 The NetworkInterfaceListener listens for NetworkInterfaceEvents from the NetworkInterface. 
 */
public interface NetworkInterfaceListener {
	
  /**
   * Posts a NetworkInterfaceEvent to the NetworkInterfaceListener.
   * @param e The NetworkInterfaceEvent to post to the NetworkInterfaceListener
   */
  public void receiveNIEvent(NetworkInterfaceEvent e);
}
