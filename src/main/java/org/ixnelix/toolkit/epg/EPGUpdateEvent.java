/*
 * Abstract notice of updated guide services; the constructor's parameter type makes the source an
 * EPGManager, and the services array is returned as stored.
 */
package org.ixnelix.toolkit.epg;

import java.util.EventObject;

/**
 * 节目指南服务更新的事件，事件源为EPGManager。
 */
public abstract class EPGUpdateEvent extends EventObject {

  private static final long serialVersionUID = 7407791338208934236L;

  private ProgramService[] services;

  protected EPGUpdateEvent(EPGManager source, ProgramService[] services) {
    super(source);
    this.services = services;
  }

  /**
   * 返回更新后的服务
   */
  public ProgramService[] getServices() {
    return services;
  }
}
