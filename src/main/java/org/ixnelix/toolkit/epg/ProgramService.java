package org.ixnelix.toolkit.epg;

import org.davic.net.dvb.DvbNetworkBoundLocator;
import org.ixnelix.broadcast.dvb.tuning.DvbcTuningParameters;

/**
 * 节目频道信息的服务接口
 *
 */
public interface ProgramService {

        
    
    //使用DVB的服务类型
    /**
     * 服务类型 - 保留。
     */
    public static final short SERVICE_TYPE_RESERVED = 0x00;
    /**
     * 服务类型 - 数字电视。
     */
    public static final short SERVICE_TYPE_DIGITAL_TELEVISION = 0x01;
    /**
     * 服务类型 - 数字电台。
     */
    public static final short SERVICE_TYPE_DIGITAL_RADIO_SOUND = 0x02;
    /**
     * 服务类型 - 电视文字（无动画显示）。
     */
    public static final short SERVICE_TYPE_TELETEXT = 0x03;
    /**
     * 服务类型 - NVOD频道参考。
     */
    public static final short SERVICE_TYPE_NVOD_REFERENCE = 0x04;
    /**
     * 服务类型 - NVOD分时频道。
     */
    public static final short SERVICE_TYPE_NVOD_TIME_SHIFTED = 0x05;
    /**
     * 服务类型 - 画面分割频道。
     */
    public static final short SERVICE_TYPE_MOSAIC = 0x06;
    /**
     * 服务类型 - 数据广播频道。
     */
    public static final short SERVICE_TYPE_DATA_BROADCAST = 0x0c;
    
    /**
     * 取得节目指南管理者
     */
    public EPGManager getEPGManager();
    
    /**
     * 取得节目频道名称
     */
    public String getServiceName();
    
    /**
     * 取得节目频道locater
     */
    public DvbNetworkBoundLocator getDvbLocator();
    
    /**
     * 取得节目频道NetworkID
     */
    public int getNetworkID(); 
    
    /**
     * 取得节目频道逻辑号码
     */
    public int getServiceLogicNumber();
    
    /**
     * 返回当前频道是否可以免费收看
     * @return TRUE or false
     */
    public boolean getCAFreeMode();
    
    /**
     * 返回当前频道的类型
     * 
     * @return SERVICE_TYPE_RESERVED,SERVICE_TYPE_DIGITAL_TELEVISION,...,SERVICE_TYPE_DATA_BROADCAST
     */
    public int getServiceType();
    
    /**
     * 根据节目频道取得一段时间内所有的节目事件
     * @param filter
     * @return 
     */
    public ProgramEvent[] getProgramEvents(ProgramEventFilter filter);
    
    /**
     * 取得服务对应的当前节目
     * <br>
     * @return
     */
    public ProgramEvent getPresentProgramEvent();
    
    /**
     * 取得服务对应的下一个节目
     * <br>
     * @return
     */
    public ProgramEvent getFollowingProgramEvent();
    
    /**
     * 取得当前选中频道所在的频点的参数信息
     */
    public DvbcTuningParameters getTuningParameter();
    

}
