/*
 * Sends a JSON reply to the parser matching the command given at construction; parse must run
 * before getResponse returns anything.
 */
package com.evtetec.data;

import org.json.JSONObject;

public class JSONResponseParser
{
    private NetworkResponse resp;
    int reqCmd;
   
    public NetworkResponse getResponse(){
    	return this.resp;
    }

    public JSONResponseParser(int cmd)
    {
    	reqCmd = cmd;
    }

    public void parse(JSONObject jObject)
    {
    	switch( reqCmd )
    	{
    		case 0:
    			IAPAdParse iapAdParse = new IAPAdParse( jObject, reqCmd );
    			resp = iapAdParse.getResult();
    			break; 
    		// Any other command leaves resp unset, so getResponse returns null.
    		default: break;
    	}
    }

}
