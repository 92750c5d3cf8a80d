/*
 * Compile-time constants naming the target vendor and version type, plus a logging flag.
 */
package com.evtetec.config;

public class Config {

	public static final String TARGET_VENDOR = "google";
	public static final String TARGET_VERSION_TYPE = "free";
	
	public static final boolean LOGGING = true;
}
