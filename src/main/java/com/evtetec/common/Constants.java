package com.evtetec.common;

public class Constants
{
	public static final String GOOGLE_IAP_CRANKY_SKU = "crankypack01";

	// Placeholders: the analytics SDK's stand-in takes any key and secret.
	public static final String DMO_APPLICATION_KEY = "analytics-key";
	public static final String DMO_APPLICATION_SECRET = "analytics-secret";
}
