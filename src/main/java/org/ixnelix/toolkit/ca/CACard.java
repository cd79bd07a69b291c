package org.ixnelix.toolkit.ca;

import java.util.Date;

/**
 * The Interface CACard.
 */

/*
****************************************************************** 
类描述：智能卡信息接口类															
******************************************************************
*/
public interface CACard {
	
	/**
	 * 获取智能卡有效期
	 */
	Date getExpireDate();
	
	/**
	 * 获取智能卡序列号
	 */
	String getSerialNumber();
	
	int getCardId(); //获取智能卡卡号
	
	/**大亚获取智能卡属性值
	 */
	String getDVNSTBAttribute();
	
	/**大亚获取智能卡用户号
	 */
	String getDVNAccountNo();
	
	String getCaSManuName();  //获取智能卡生产商名字
	
	int getMotherCardId(); //获取主卡卡号
	
	String getCaVersion(); //获取CA版本号
	
	String getCasVersion();//获取CAS版本号
	
	int getCosVersion(); //获取COS版本号
	
	int getAreaCode();  //获取区域码
	
	boolean isAreaLocked();  //区域码是否已锁定   获取区域码标志
	
	Date getAreaCodeReceiveTime();  //获取接收区域码到期时间
	
	boolean isMotherCard();  //是否为母卡
	
	boolean isPinLocked();  //PIN码是否已锁定
	
	boolean isPaired();  //是否已经配对
	
	/**
	 * Int results are status codes; CACardInfo returns 1 when the CA service is unavailable.
	 */
	int verifyPin(String pin);  //验证PIN码      验证pin码是否正确
	
	int changePin(String oldPin, String newPin, String confirmNewPin);  //修改PIN码
	
	int bindCard(String pin);  //机卡配对     //机卡配对  传入pin码进行验证
	
	int setWatchLevel(String pin, int age);  //设置观看级别    //设置观看级别
	
	int getWatchLevel();  //获取当前观看级别
	
	/**
	 * Times are taken as strings; CACardInfo passes them through unparsed.
	 */
	int AddIPPVSubscription(int productid, float price, String startTime, String endTime, String transTime,String pin);

	int setWorkTime(String pin, CAWorkTime workTime);  //设置工作时段
	
	CAWorkTime getWorkTime();  //获取工作时段
	
	CACardUpgrade getSmartCardUpgradeInfo(); //获取智能卡升级信息
	
	DVNca getDVNCaInfo(); //大亚CA信息对象
	
	byte[] getMotherCardInfo();  //获取配对母卡信息
	
	boolean setChildCardInfo(byte[] info);  //设置子卡pairing信息
	
	/**
	 * CACardInfo forwards this to bookCaIpptv and returns -1, not 1, when the service is
	 * unavailable.
	 */
	int book(String pin, int bookPrice, int priceType);    //预定/预约接口
}
