/*
 * IPP product view in two groups. Service data covers provider, wallet, product, names, start and
 * end times, price and timing. Booking data comes with the actions book, bookOver and cancelBook.
 * getPrice takes an int argument, and book and cancelBook take a PIN and return int codes.
 */
package org.ixnelix.toolkit.ca;

import java.util.Date;

/*
****************************************************************** 
类名称：CAIPP																
类描述：智能卡IPP相关信息接口													
******************************************************************
*/

public interface CAIPP {
	
	//ServiceInfo
      int  getProviderId();
	  
      int  getWalletID();
	  
      int  getProductID();
      
      String  getProductName();
      
	  String  getServiceName();
	  
      Date  getStartTime();
	  
      Date  getEndTime();
	  
      int  getType();
	  
	  int  getPrice(int price);
	  
      int  getPersistTime();
	  
      int  getInterval();
	  
      int  getIntervalUnit();
      
	  int  getPeriod();    
	  
	  
	  //AppInfo 
	  int  getBookStatus();	  
	  
	  int  getBookType();
	  
	  int  getBookPrice();
	  
	  int  getBookInterval();
	  
	  int  book(String pin, int price);	  
	  
	  void bookOver();	  
	  
	  int  cancelBook(String pin);	  
}
