/*
 * Contract and lazy factory for the channel scan engine. getChannelScanEngine returns the engine
 * kept in THE_INSTANCES and builds one first when none is kept. Callers then add listeners, start
 * a scan, and save, cancel or release it; results reach the listeners as ChannelScanEvents.
 */
package org.ixnelix.toolkit.channelscan;

import impl.ngb.toolkit.channelscan.ChannelScanEngineImpl;

import java.util.Vector;

import org.davic.mpeg.ResourceException;
import org.ixnelix.broadcast.dvb.tuning.TuningParameters;

/**
 * 频道搜索引擎。搜索结果以事件的形式发给注册的监听器。
 */
public abstract class ChannelScanEngine {

  /**
   * Holds the engine getChannelScanEngine built. release() removes it, and the next
   * getChannelScanEngine builds a new one.
   */
  protected static Vector<ChannelScanEngineImpl> THE_INSTANCES = new Vector<ChannelScanEngineImpl>();

  /**
   * 获取频道搜索引擎实例
   */
  public static ChannelScanEngine getChannelScanEngine() {
    if (THE_INSTANCES.size() == 0) {
    	THE_INSTANCES.add(new ChannelScanEngineImpl());
    }
    // Example: the first call finds size 0, adds an engine and returns it, and later calls find
    // size 1 and return that same element without building another.
    return THE_INSTANCES.elementAt(0);
  }

  /**
   * 开始搜索
   * @param type 0 one frequency (params[0]), 1 every frequency of params, 2 the range from
   * params[0] to params[1]
   */
  public abstract void startScan(int type, TuningParameters[] params)
      throws IllegalArgumentException, ResourceException;

  /**
   * 保存搜索结果，节目指南随后列出搜索到的服务
   */
  public abstract boolean saveScanResult();

  /**
   * 取消搜索
   */
  public abstract void cancel();

  /**
   * 释放引擎
   */
  public abstract void release();

  public abstract void addChannelScanListener(ChannelScanListener listener);

  public abstract void removeChannelScanListener(ChannelScanListener listener);
}
