package com.evtetec.data;

/**
 * The parsed answer to one request; cmd tells which request it answers.
 */
public class NetworkResponse
{
	public int cmd;
	public int responseStatus;
	public int errorCode;
	public int updateInterval;
	public Object response;
}
