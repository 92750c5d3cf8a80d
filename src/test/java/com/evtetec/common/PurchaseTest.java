/*
 * Robolectric tests of the purchase flow from WMWActivity through the billing code to
 * MarketBillingService, which answers as the store would for an account that has paid for nothing
 * until setPaid is called. Ownership is read from the boolean flags that notifyPurchaseSuccess
 * writes to the activity's preferences, and errors from the latest alert dialog. The service is
 * installed for the bind before the activity starts, and posted answers are delivered by idling
 * the main looper.
 */
package com.evtetec.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;
import com.evtetec.WheresMyHoliday_GOO.WMWActivity;
import com.evtetec.billing.BillingService;
import com.evtetec.billing.Consts;
import com.evtetec.billing.WMWPurchaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest
{
	private final MarketBillingService mStore = new MarketBillingService();

	private BaseActivity launchWithStore()
	{
		// Registered under the store's package before setup, so a bind started while the activity
		// launches connects to mStore.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
			new ComponentName("com.android.vending", MarketBillingService.class.getName()), mStore);
		return Robolectric.buildActivity(WMWActivity.class).setup().get();
	}

	private static void idle()
	{
		// Runs the main looper's waiting tasks, including answers posted through the observer's
		// Handler.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean owns(BaseActivity activity, String itemId)
	{
		return activity.getPreferences(0).getBoolean(itemId, false);
	}

	/** Whether the error dialog is showing; dismisses it. */
	private static boolean errorShown()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		boolean shown = dialog != null && dialog.isShowing();
		if (shown)
		{
			// A dismissed dialog no longer counts as showing, so the next check sees only a dialog
			// shown after this one.
			dialog.dismiss();
		}
		return shown;
	}

	@Test
	public void startRestoresOnceAndSetsTheRestoreFlag()
	{
		// Marked paid before launch: the test expects startup alone to restore the item and set
		// the INITIALIZED flag.
		mStore.setPaid("crankypack01");
		BaseActivity activity = launchWithStore();
		assertTrue(owns(activity, "crankypack01"));
		assertTrue(activity.getPreferences(0).getBoolean(WMWPurchaseHandler.INITIALIZED, false));
	}

	@Test
	public void buyingRecordsPaidItemsOnly()
	{
		BaseActivity activity = launchWithStore();
		mStore.setPaid("crankypack01");
		activity.mPurchaseHandler.requestPurchase("crankypack01");
		// mysteryduck01 was never setPaid, so the store answers RESULT_USER_CANCELED; the test
		// expects no flag and no error dialog for it.
		activity.mPurchaseHandler.requestPurchase("mysteryduck01");
		idle();
		assertTrue(owns(activity, "crankypack01"));
		assertFalse(owns(activity, "mysteryduck01"));
		assertFalse(errorShown());
	}

	@Test
	public void restoreRecordsPaidItems()
	{
		BaseActivity activity = launchWithStore();
		mStore.setPaid("mysteryduck01");
		activity.mPurchaseHandler.requestRestore();
		idle();
		assertTrue(owns(activity, "mysteryduck01"));
	}

	@Test
	public void itemInfoBuysKnownNamesOnly()
	{
		BaseActivity activity = launchWithStore();
		mStore.setPaid("sku1");
		// With other as the second name, sku1 is not bought and its info is logged with an empty
		// title and price. With crankypack01 below, sku1 is recorded.
		activity.mPurchaseHandler.requestItemInfo("sku1", "other");
		idle();
		assertFalse(owns(activity, "sku1"));
		assertTrue(ShadowLog.getLogsForTag("BaseActivity").toString().contains("product info: sku1 title:  price: "));
		activity.mPurchaseHandler.requestItemInfo("sku1", "crankypack01");
		idle();
		assertTrue(owns(activity, "sku1"));
	}

	@Test
	public void withoutAStoreAPurchaseShowsTheError()
	{
		// No store is installed, so billing is unavailable: launch already shows the error dialog,
		// and a purchase shows it again without recording the item.
		BaseActivity activity = Robolectric.buildActivity(WMWActivity.class).setup().get();
		assertTrue(errorShown());
		activity.mPurchaseHandler.requestPurchase("crankypack01");
		assertTrue(errorShown());
		assertFalse(owns(activity, "crankypack01"));
	}

	@Test
	public void unavailableItemFailsAndOtherErrorsRestoreOnceThenFail()
	{
		BaseActivity activity = launchWithStore();
		// Built outside any activity only to feed answers straight to the handler's callback,
		// without going through the store.
		BillingService.RequestPurchase request = new BillingService().new RequestPurchase("crankypack01", null);
		activity.mPurchaseHandler.onRequestPurchaseResponse(request, Consts.ResponseCode.RESULT_ITEM_UNAVAILABLE);
		assertTrue(errorShown());

		mStore.setPaid("crankypack01");
		// The first RESULT_DEVELOPER_ERROR is expected to start a restore that records the
		// now-paid item with no dialog. The second for the same request shows the error.
		activity.mPurchaseHandler.onRequestPurchaseResponse(request, Consts.ResponseCode.RESULT_DEVELOPER_ERROR);
		idle();
		assertFalse(errorShown());
		assertTrue(owns(activity, "crankypack01"));
		activity.mPurchaseHandler.onRequestPurchaseResponse(request, Consts.ResponseCode.RESULT_DEVELOPER_ERROR);
		assertTrue(errorShown());
	}
}
