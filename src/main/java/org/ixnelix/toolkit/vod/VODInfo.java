package org.ixnelix.toolkit.vod;

/**
 * VODInfo
 *
 */
public class VODInfo
	{
		/**
		 * No constructor or setter shown here assigns these fields. A plainly created VODInfo
		 * therefore holds 0, '\0' and null.
		 */
		private int m_VodFre;			//vod有效频率点
		/**
		 * A short is signed, so values above 32767 cannot be held.
		 */
		private short m_VodSymb;		//vod有效频率的symbol
		private char m_VodQam;			//vod有效频率的QAM
		private int m_RegionId;			//本vod tp所属region ID
		private byte[] m_VodSection;	//OOB_MSG关于vod所在多点的信令信息
		private int invalid_flag;

	    /**
	    * getVodFrequency
	    * <br><B>Description</B>: 获取VOD信息的有效频率点
	    *
	    * @return 有效频率点
	    */
		public  int getVodFrequency()	
		{
			return m_VodFre;
		}

	    /**
	    * getVodSymbolRate
	    * <br><B>Description</B>: 获取VOD信息的有效频率点的Symbol
	    *
	    * @return Symbol
	    */
		public  short getVodSymbolRate()	
		{
			return m_VodSymb;
		}

	    /**
	    * getVodQAM
	    * <br><B>Description</B>: 获取VOD信息的有效频率点的QAM
	    *
	    * @return QAM
	    */
		public  char getVodQAM()		
		{
			return m_VodQam;
		}

	    /**
	    * getRegionId
	    * <br><B>Description</B>: 获取VOD信息的多点ID
	    *
	    * @return 多点
	    */
		public  int getRegionId()		
		{
			return m_RegionId;
	    }

	    /**
	    * getVodSection
	    * <br><B>Description</B>: 获取VOD信息的OOB_MSG
	    *
	    * @return 多点信息
	    */
		public  byte[] getVodSection()	
		{
			// Returns the stored array itself, not a copy, and it may be null.
			return m_VodSection;
		}

	    /**
	    * getVodInfoFlag
	    * <br><B>Description</B>: 获取VOD信息的状态
	    *
	    * @return 状态标志
	    */
		public  int getVodInfoFlag()		
		{
			return invalid_flag;
		}
	}
