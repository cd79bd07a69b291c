/*
 * Base of all channel scan events; EventObject keeps the engine as the event source.
 */
package org.ixnelix.toolkit.channelscan;

import java.util.EventObject;

/**
 * 频道搜索事件，事件源为搜索引擎。
 */
public class ChannelScanEvent extends EventObject {

  private static final long serialVersionUID = 2203945862218338811L;

  protected ChannelScanEvent(ChannelScanEngine engine) {
    super(engine);
  }
}
