/*
 * Tests JSONResponseParser on cross-sell settings. Each screen object under xSell becomes one
 * IAPAdDataModel, in order, with its screen name and four settings, and query_interval becomes the
 * update interval. The second test covers a missing xSell, a screen missing settings and a command
 * other than 0.
 */
package com.evtetec.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONResponseParserTest
{
	/**
	 * One complete screen entry, used as a JSON fragment inside the test inputs.
	 */
	private static final String MAIN_MENU = "\"main_menu\":{\"bShow\":1,\"strType\":\"banner\",\"intStyle\":2,\"intDisplayFrequency\":3}";

	private static NetworkResponse parse(int cmd, String json) throws Exception
	{
		// The command number given here is expected back as the response's cmd.
		JSONResponseParser parser = new JSONResponseParser(cmd);
		parser.parse(new JSONObject(json));
		return parser.getResponse();
	}

	@SuppressWarnings("unchecked")
	private static List<IAPAdDataModel> ads(NetworkResponse resp)
	{
		// response is typed Object; for command 0 the tests expect a List of IAPAdDataModel in it.
		return (List<IAPAdDataModel>) resp.response;
	}

	@Test
	public void xSellScreensAreParsed() throws Exception
	{
		NetworkResponse resp = parse(0, "{\"xSell\":{" + MAIN_MENU + ",\"query_interval\":30"
			+ ",\"pause_menu\":{\"bShow\":0,\"strType\":\"full\",\"intStyle\":1,\"intDisplayFrequency\":5}}}");
		assertEquals(0, resp.cmd);
		// A fully parsed answer is expected to have responseStatus 1.
		assertEquals(1, resp.responseStatus);
		assertEquals(30, resp.updateInterval);
		assertEquals(2, ads(resp).size());
		IAPAdDataModel main = ads(resp).get(0);
		IAPAdDataModel pause = ads(resp).get(1);
		assertEquals("main_menu", main.getStrScreen());
		assertEquals(1, main.getBShow());
		assertEquals("banner", main.getStrType());
		assertEquals(2, main.getIntStyle());
		assertEquals(3, main.getIntDisplayFrequency());
		assertEquals("pause_menu", pause.getStrScreen());
		assertEquals(0, pause.getBShow());
		assertEquals("full", pause.getStrType());
		assertEquals(1, pause.getIntStyle());
		assertEquals(5, pause.getIntDisplayFrequency());
	}

	@Test
	public void missingOrBrokenSettingsGiveStatusZero() throws Exception
	{
		NetworkResponse none = parse(0, "{\"other\":{}}");
		// With no xSell object the expected result is errorCode 4, status 0 and an empty list
		// rather than null.
		assertEquals(4, none.errorCode);
		assertEquals(0, none.responseStatus);
		assertEquals(0, ads(none).size());

		// pause_menu lacks three of its four settings: the expected result keeps main_menu, leaves
		// out pause_menu and reports status 0.
		NetworkResponse broken = parse(0, "{\"xSell\":{" + MAIN_MENU + ",\"pause_menu\":{\"bShow\":1}}}");
		assertEquals(0, broken.responseStatus);
		assertEquals(1, ads(broken).size());
		assertEquals("main_menu", ads(broken).get(0).getStrScreen());

		// For command 1 the test expects getResponse to return null, even with a valid xSell.
		assertNull(parse(1, "{\"xSell\":{" + MAIN_MENU + "}}"));
	}
}
