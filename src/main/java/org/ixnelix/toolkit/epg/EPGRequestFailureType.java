/*
 * Abstract holder of a failure reason code, which a subclass fixes through the constructor.
 */
package org.ixnelix.toolkit.epg;

/**
 * 请求失败的原因。2: 没有服务或节目事件符合请求。
 */
public abstract class EPGRequestFailureType {

  private int type;

  protected EPGRequestFailureType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
