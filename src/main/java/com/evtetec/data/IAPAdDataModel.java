/*
 * Holds one screen's ad settings parsed from the xSell JSON object. It has no setters, and its
 * constructors are package-private, so only classes in this package create it.
 */
package com.evtetec.data;

public class IAPAdDataModel
{
	private String strScreen;
	private int bShow;
	private String strType;
	private int intStyle;
	private int intDisplayFrequency;

	IAPAdDataModel()
	{
	}

	/**
	 * strScreen is the JSON key the entry came from, for example pause_menu; IAPAdParse reads the
	 * other four values from that key's object.
	 */
	IAPAdDataModel( String strScreen, int bShow, String strType, int intStyle, int intDisplayFrequency )
	{
		this.strScreen = strScreen;
		this.bShow = bShow;
		this.strType = strType;
		this.intStyle = intStyle;
		this.intDisplayFrequency = intDisplayFrequency;
	}


	public String getStrScreen()
	{
		return this.strScreen;
	}


	public int getBShow()
	{
		return this.bShow;
	}


	public String getStrType()
	{
		return this.strType;
	}


	public int getIntStyle()
	{
		return this.intStyle;
	}


	public int getIntDisplayFrequency()
	{
		return this.intDisplayFrequency;
	}

}
