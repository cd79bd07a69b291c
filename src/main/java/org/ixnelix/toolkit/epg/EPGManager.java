package org.ixnelix.toolkit.epg;

import impl.ngb.toolkit.epg.EPGManagerImpl;

import java.security.InvalidParameterException;
import java.util.Date;
import java.util.Vector;

import org.davic.net.dvb.DvbNetworkBoundLocator;
import org.ixnelix.broadcast.dvb.si.InvalidPeriodException;

/**
 * 对EPG的管理，用来获得当前或一定时间内的数据
 * <br>不同的平台可能会有不同的请求方法
 */
public abstract class EPGManager {
  
  /**
   * Holds one EPGManagerImpl per tuner. getEPGManager fills it on first use, and the managers are
   * then kept for the life of the class.
   */
  protected static Vector<EPGManagerImpl> THE_INSTANCES = new Vector<EPGManagerImpl>();

  /**
   * 获取在各tuner上的epg控制管理对象实例
   */
  public static synchronized EPGManager[] getEPGManager() {
    // The list is filled only while it is empty. If getAllTuners returns no ids, it stays empty,
    // every call tries again and a zero-length array is returned.
    if (THE_INSTANCES.size() == 0) {
    	THE_INSTANCES.clear();
    	THE_INSTANCES.removeAllElements();
    	int[] tuneids = EPGManagerImpl.getAllTuners();
    	// Managers are stored in the order of the tuner ids, so element i of the result belongs to
    	// tuneids[i].
    	for(int i = 0; i<tuneids.length; i++)
    	{
    		EPGManagerImpl manager = new EPGManagerImpl(tuneids[i]);
    		THE_INSTANCES.add(manager);
    	}
    }
    // Returns a new array on each call; changing that array does not change the stored managers.
    return THE_INSTANCES.toArray(new EPGManager[THE_INSTANCES.size()]);
  }

  /**
   * 为获取当前节目信息发出请求
   * <br>请求不一定立刻返回，调用线程也是不可知的
   * @param requester 请求者
   * @param responseListener 回复者（传入null为同步请求）
   * @param locator 服务定位器
   * @throws InvalidParameterException if locator is not valid.
   */
  public abstract EPGRequest retrieveProgramService(Object requester,
      EPGRetrieveListener responseListener,
      DvbNetworkBoundLocator locator,
      Date retrieveWindowStartTime,
      Date retrieveWindowEndTime)
      throws InvalidParameterException,InvalidPeriodException;

  /**
   * Takes a start time plus a duration instead of an end date. Unlike the Date-window form, it
   * does not declare InvalidPeriodException.
   */
  public abstract EPGRequest retrieveProgramService(Object requester,
		  EPGRetrieveListener responseListener,
		  DvbNetworkBoundLocator locator,  
		  Date retrieveWindowStartTime, 
		  int duration, boolean unit) 
  	throws InvalidParameterException;


  /**
   * 为请求一组节目信息发出请求
   * <br>请求不一定立刻返回，调用线程也是不可知的
   * @param requester 请求者
   * @param responseListener 回复者（传入null为同步请求）
   * @param filter
   */
  public abstract EPGRequest retrieveProgramServices(Object requester,
      EPGRetrieveListener responseListener,
      ProgramServiceFilter filter);

  /**
   * 为请求一组节目信息发出请求，还需给定时间
   * <br>请求不一定立刻返回，调用线程也是不可知的
   * @param requester 请求者
   * @param responseListener 回复者（传入null为同步请求）
   * @param filter
   */
  public abstract EPGRequest retrieveProgramServices(Object requester,
      EPGRetrieveListener responseListener,
      ProgramServiceFilter filter,
      Date retrieveWindowStartTime, 
      Date retrieveWindowEndTime)
      throws InvalidPeriodException;
  
  /**
   * 取得节目指南中的服务
   * @param networkId 网络标识
   * @param serviceId 服务标识 <br>
   * @throws InvalidParameterException if the networkId and/or serviceId are not valid
   */
  public abstract ProgramService getService(int networkId, int serviceId) throws InvalidParameterException; 
  
  /**
   * 取得节目指南中的服务
   * @param locator  定位符<br>
   * @throws InvalidParameterException if the locator is not valid
   */
  public abstract ProgramService getService(DvbNetworkBoundLocator locator) throws InvalidParameterException; 
  
  /**
   * 向此对象注册添加更新监听器
   * @param listener
   */
  public abstract void addUpdateListener(EPGUpdateListener listener);
  
  /**
   * 此对象取消注册已经注册的监听器
   * @param listener
   */
  public abstract void removeUpdateListener(EPGUpdateListener listener);
  
  /**
   * 取得节目指南中所有服务 
   * @param filter
   * @throws InvalidParameterException
   */
  public abstract ProgramService[] getServices(ProgramServiceFilter filter) throws InvalidParameterException;
  
  /**
   * 取得节目指南中所有网络id 
   * 
   */
  public abstract Integer[] getNetworkIDs();
  
  /**
   * 取得节目指南中网络名 
   * 
   */
  public abstract String getNetworkName(int networkid);

  /**
   * 删除节目指南中所有EPG信息。
   * 
   */
  public abstract void removeAllServices();
}
