/*
 * Stand-in for the store's in-app billing service, a host that can't be had here. It answers as
 * the store would for an account that has paid for nothing: only a test's own call to setPaid
 * makes an item paid. Tests and the start example install it for the billing bind.
 */
package com.android.vending.billing;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Bundle;

public class MarketBillingService extends IMarketBillingService.Stub
{
	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int RESULT_DEVELOPER_ERROR = 5;
	private static final int PURCHASED = 0;

	// Paid item ids, with the developer payload of their purchase.
	private final Map<String, String> mPaidItems = new LinkedHashMap<String, String>();

	public void setPaid(String itemId)
	{
		mPaidItems.put(itemId, null);
	}

	@Override
	public Bundle sendBillingRequest(Bundle request)
	{
		String method = request.getString("BILLING_REQUEST");
		String itemId = request.getString("ITEM_ID");
		Bundle response = new Bundle();
		int code = RESULT_OK;
		if ("REQUEST_PURCHASE".equals(method))
		{
			if (mPaidItems.containsKey(itemId))
			{
				mPaidItems.put(itemId, request.getString("DEVELOPER_PAYLOAD"));
			}
			else
			{
				code = RESULT_USER_CANCELED;
			}
		}
		else if ("RESTORE_TRANSACTIONS".equals(method))
		{
			JSONArray orders = new JSONArray();
			for (Map.Entry<String, String> paid : mPaidItems.entrySet())
			{
				Map<String, Object> order = new HashMap<String, Object>();
				order.put("productId", paid.getKey());
				order.put("purchaseState", PURCHASED);
				order.put("purchaseTime", System.currentTimeMillis());
				order.put("developerPayload", paid.getValue());
				orders.put(new JSONObject(order));
			}
			response.putString("PURCHASES", orders.toString());
		}
		else if (!"CHECK_BILLING_SUPPORTED".equals(method))
		{
			code = RESULT_DEVELOPER_ERROR;
		}
		response.putInt("RESPONSE_CODE", code);
		return response;
	}
}
