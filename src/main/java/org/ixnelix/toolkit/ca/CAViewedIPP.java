package org.ixnelix.toolkit.ca;

import java.util.Date;

/**
 * Read-only view of one viewed IPP entry. Price type and interval unit come back as raw int codes
 * with no constants defined here.
 */
public interface CAViewedIPP {
	
	/**
	 * 运营商ID
	 * 
	 * @return 运营商ID
	 */
	public int getProviderId();

	/**
	 * 业务ID
	 * 
	 * @return 业务ID
	 */
	public int getProductID();
	
	/**
	 * 节目名称
	 * 
	 * @return 节目名称
	 */
	public String getProductName();
	
	/**
	 * 开始时间
	 * 
	 * @return 开始时间
	 */
	public Date getStartTime();
	
	/**
	 * 结束时间
	 * 
	 * @return 结束时间
	 */
	public Date getEndTime();
	
	/**
	 * 节目价格
	 * 
	 * @return 节目价格
	 */
	public int getBookedPrice();
	
	/**
	 * 节目价格类型
	 * 
	 * @return 节目价格类型
	 */
	public int getBookedPriceType();
	
	/**
	 * 间隔时间
	 * 
	 * @return 间隔时间
	 */
	public int getBookedInterval();
	
	/**
	 * 间隔时间单位
	 * 
	 * @return 间隔时间单位
	 */
	public int getBookedIntervalUnit();
	
	
	/**
	 * 业务私有信息
	 * 
	 * @return 业务私有信息
	 */
	public String getPrivateInfo();
	
	
}
