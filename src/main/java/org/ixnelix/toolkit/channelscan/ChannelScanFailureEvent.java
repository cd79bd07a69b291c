package org.ixnelix.toolkit.channelscan;

import org.ixnelix.broadcast.dvb.tuning.TuningParameters;

/**
 * 自动和手动搜索时由用户触发的事件。包括：搜索频率锁频失败、失败原因、搜索参数和当前频点的搜索的结果等。
 */
public class ChannelScanFailureEvent extends ChannelScanEvent {
  
  /**
   * Unknown or other reason for failure of the channel scan.
   */
  public static final int REASON_UNKOWN = 0;
  /**
   * Failure due to tuning lock. 
   */
  public static final int REASON_TUNE_LOCK_FAILED = 1;
  /**
   * Failure due to search of NIT. 
   */
  public static final int REASON_NIT_SEARCH_FAILED = 2;
  /**
   * Failure due to search of BAT. 
   */
  public static final int REASON_BAT_SEARCH_FAILED = 3;
  /**
   * Failure due to search of PAT. 
   */
  public static final int REASON_PAT_SEARCH_FAILED = 4;
  /**
   * Failure due to search of PMT. 
   */
  public static final int REASON_PMT_SEARCH_FAILED = 5;
  
  /**
   * Keep this value fixed so that already serialized events of this class stay readable.
   */
  private static final long serialVersionUID = -4508802897273271548L;
  
  private int reason;
  
  /**
   * 搜索中传递的参数
   */
  public TuningParameters tuningparam = null;
  
  /**
   * Leaves tuningparam null, so getTuningParameters returns null for events built this way.
   */
  protected ChannelScanFailureEvent(ChannelScanEngine engine, int reason) { 
    super(engine);
    this.reason = reason;
  }

  /**
   * 构造一个频道扫描失败事件实例，
   * @param engine
   * @param reason
   * @param param
   */
  protected ChannelScanFailureEvent(ChannelScanEngine engine,
		  int reason,
		  TuningParameters param) 
  {
    super(engine);
    this.reason = reason;
    this.tuningparam = param;
  }
  
  /**
   * 失败原因。
   * @return REASON_TUNE_LOCK_FAILED, REASON_NIT_SEARCH_FAILED,
   * REASON_BAT_SEARCH_FAILED, REASON_PAT_SEARCH_FAILED,
   * REASON_PMT_SEARCH_FAILED, REASON_UNKOWN
   */
  public int getReason() {
    return reason;
  }
  
  /**
   * 取当前扫描的频点的参数。
   * @return
   */
  public TuningParameters getTuningParameters(){
	  // May be null. The field is public, so it can also be replaced after construction.
	  return this.tuningparam;
  }
  
  /**
   * 
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    String str = "Channel Scan Failure: reason = ";
    // REASON_UNKOWN has no case of its own. It and any value outside 1 to 5 both print as
    // "UNKNOWN".
    switch (reason) {
      case ChannelScanFailureEvent.REASON_TUNE_LOCK_FAILED:
        str += "REASON_TUNE_LOCK_FAILED";
        break;
      case ChannelScanFailureEvent.REASON_NIT_SEARCH_FAILED:
        str += "REASON_NIT_SEARCH_FAILED";
        break;
      case ChannelScanFailureEvent.REASON_BAT_SEARCH_FAILED:
        str += "REASON_BAT_SEARCH_FAILED";
        break;
      case ChannelScanFailureEvent.REASON_PAT_SEARCH_FAILED:
        str += "REASON_PAT_SEARCH_FAILED";
        break;
      case ChannelScanFailureEvent.REASON_PMT_SEARCH_FAILED:
        str += "REASON_PMT_SEARCH_FAILED";
        break;
      default:
        str += "UNKNOWN";
        break;
    }
    return str;
  }

}
