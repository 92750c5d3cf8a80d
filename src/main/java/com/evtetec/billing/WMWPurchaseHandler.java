/*
 * Bridges in-app billing callbacks to the hosting BaseActivity, which must be the activity passed
 * in. The constructor creates a BillingService bound to the activity, registers with
 * ResponseHandler and asks whether billing is supported. onBillingSupported records the answer
 * and, the first time billing is supported, requests a restore of past transactions. A successful
 * restore then sets a preference flag so the restore is not repeated. Purchase, restore and
 * item-info requests each re-register and check the supported flag before calling the service.
 * isRestoreRequest tells the activity whether a purchased item came from a restore, and
 * systemError lets one generic purchase failure fall back to a restore before failure is reported.
 */
package com.evtetec.billing;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.evtetec.common.BaseActivity;
import com.evtetec.common.Constants;

/**
 * The Billing API purchase observer, responds to purchase/response
 * notifications, and commands BillingService to initiate purchase and
 * restore requests.
 * 
 */
public class WMWPurchaseHandler extends PurchaseObserver
{
	private static final String TAG = "WMW-G-IAP";
    private BillingService mBillingService;
    private Activity mActivity;
    
    /**
     * Stays null in the shown code and is passed as the developer payload of every purchase
     * request.
     */
    private String mPayloadContents = null;
    
    /** The ID of the preferences storage location for restore flag */
    public static final String INITIALIZED = "Google_IAP_Initialized_1";
    /**
     * Static fields are initialised before instance fields, so CATALOG is ready here; mSku is
     * overwritten by each requestPurchase and is the id reported when a restore fails.
     */
    private String mItemName = CATALOG[0].name;
    private String mSku = CATALOG[0].sku;
    /**
     * Stays false until onBillingSupported reports true; every request method checks it first.
     */
    private boolean mIsSupported=false;
    
    private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    private static final int DIALOG_CANNOT_CONNECT_ID = 1;
    
	private enum Managed { MANAGED, UNMANAGED }
    
    private static class CatalogEntry 
    {
        public String sku;
        public String name;
        public Managed managed;
        
        public CatalogEntry( String sku, String name, Managed managed )
        {
        	this.sku     = sku;
            this.name    = name;
            this.managed = managed;
        }
    }
    
    /**
     * Holds a single managed entry, which supplies the default item name and SKU.
     */
    private static final CatalogEntry[] CATALOG = new CatalogEntry[] {    	
        new CatalogEntry( Constants.GOOGLE_IAP_CRANKY_SKU, "", Managed.MANAGED )       
        	
    };
    /**
     * When true, purchased items are reported to the activity as restored rather than newly
     * bought.
     */
    private boolean isRestoreRequest = false;
    
	/**
	 * Set after the first generic purchase failure; it limits the fallback to one restore and
	 * marks later purchases as non-restore.
	 */
	private boolean systemError = false;
    
    public WMWPurchaseHandler( Activity activity, Handler handler )
    {    	      	
        super( activity, handler );
        
        mActivity = activity;
        mBillingService = new BillingService();        
        mBillingService.setContext(activity);
                
        ResponseHandler.register( this );
        if ( !mBillingService.checkBillingSupported() ) 
		{
        } 							
    }
    
    public void enabled()
    {
    	// Each request method calls this first so responses are routed to this handler.
    	ResponseHandler.register( this );
    }
    
    public void disabled()
    {
    	
    }
    
    public void cleanup()
    {                        
        mBillingService.unbind();        
    }
        
    /** 
     * Called with whether billing is supported; requests a restore if none has been recorded yet
     */
    @Override
    public void onBillingSupported( boolean supported )
    {
        Log.i(TAG, "supported: " + supported);
        if( supported )
        {
        	mIsSupported = true;            	
        	
        	// getPreferences(0) opens the activity's private preferences; the restore runs only
        	// until onRestoreTransactionsResponse has stored the flag.
        	boolean isInitialized = mActivity.getPreferences(0).getBoolean(INITIALIZED,false);
    		if(!isInitialized)
    		{
    			// Cleared so that a later generic purchase failure can again fall back to a
    			// restore.
    			systemError = false;
    			requestRestore();    			
    		}
        }
        else
        {
        	mIsSupported = false;            
        }
        
        ((BaseActivity)mActivity).notifyIAPAvailability(supported);
    }
        
    /**
     * Reports a purchase to the activity, only if it's a Purchased State.  
     * Other States are ignored.
     */    
    @Override
    public void onPurchaseStateChange( Consts.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload )
    {    	
        Log.i( TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState ); 
        
        if ( developerPayload == null )
        {
        }
        else
        {
        	Log.i( TAG, "developerPayload: " + developerPayload );
        }
        
        if ( purchaseState == Consts.PurchaseState.PURCHASED )
        {
        	// After a failed purchase has triggered the fallback restore, items arriving from it
        	// are reported as purchases, so the activity treats them as the purchase it was
        	// waiting for.
        	if(systemError) isRestoreRequest = false;
        	
        	((BaseActivity)mActivity).notifyPurchaseSuccess(itemId, isRestoreRequest );
        }
    }
    
    @Override
    public void onRequestPurchaseResponse( BillingService.RequestPurchase request, Consts.ResponseCode responseCode )
    {        	
    	Log.d(TAG, request.mProductId + ": " + responseCode);
    	
    	if ( responseCode == Consts.ResponseCode.RESULT_OK )
        {
    		Log.i(TAG,"purchase was successfully sent to server");    		                      
            ((BaseActivity)mActivity).notifyPurchaseSuccess(request.mProductId, isRestoreRequest );
        }
        else if ( responseCode == Consts.ResponseCode.RESULT_USER_CANCELED )
        {        	
            Log.i(TAG,"user cancelled purchase");        
            ((BaseActivity)mActivity).notifyPurchaseCancelled(request.mProductId);
        }                        
        else if ( responseCode == Consts.ResponseCode.RESULT_ITEM_UNAVAILABLE || responseCode == Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE || responseCode == Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE)
        {        	
            Log.i(TAG,"purchase unavailable");
            ((BaseActivity)mActivity).notifyPurchaseFailed(request.mProductId);
        }        
        else 
        {        	
            Log.i(TAG,"purchase failed");
            
            // On the first failure, try a restore; report failure after that.
            if(!systemError){
            	// For example, a first RESULT_ERROR sets the flag and starts a restore; a second
            	// one before requestPurchase or onBillingSupported clears the flag is reported as
            	// a failure.
            	systemError = true;
            	requestRestore();
            }else{            	                                                
            	((BaseActivity)mActivity).notifyPurchaseFailed(request.mProductId);
            }                       
        }   
    }
             
    
    @Override
	public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode) {
		
		if (responseCode == Consts.ResponseCode.RESULT_OK) 
		{
            Log.d(TAG, "completed RestoreTransactions request");
            // commit writes synchronously; once the flag is set, onBillingSupported no longer
            // requests a restore.
            mActivity.getPreferences(0).edit().putBoolean(INITIALIZED, true).commit();
        } else {
            // Any non-OK result is reported as a failed purchase of the last requested SKU.
            Log.d(TAG, "RestoreTransactions error: " + responseCode);
            ((BaseActivity)mActivity).notifyPurchaseFailed(mSku);

        }
    }

    
    public void requestItemData() 
	{
		enabled();
		if(!mIsSupported){
			((BaseActivity)mActivity).notifyIAPAvailability(mIsSupported);
	        Log.i(TAG, "IAP is not supported" );
		}
		else {
			// No data is fetched here; when billing is supported, the only effect is to mark later
			// purchase reports as restores.
			isRestoreRequest = true;
			Log.d( TAG, "item data: " + mItemName + " sku: " + mSku );	    	
			
		}				
		
	}
    
    // the actual call to purchase something
    public void requestPurchase( String itemID ) 
	{
		enabled();
		// The SKU is stored before the support check, so it changes even when the purchase is not
		// attempted.
		mSku = itemID;
		
		if(!mIsSupported){
			((BaseActivity)mActivity).notifyIAPAvailability(mIsSupported);
	        Log.i(TAG, "IAP is not supported" );
		} else {
			
			// Both flags are reset so this attempt is reported as a new purchase and gets its own
			// single restore fallback.
			systemError = false;
			isRestoreRequest = false;
			
			Log.d( TAG, "buying: " + mItemName + " sku: " + mSku );
	    	if ( !mBillingService.requestPurchase( mSku, mPayloadContents ) )
	        {
	        }        
			
		}				
		
	}
    
    // requestRestore the product
    public void requestRestore() 
	{
    	enabled();
    	
    	if(!mIsSupported ){
			((BaseActivity)mActivity).notifyIAPAvailability(mIsSupported);
	        Log.i(TAG, "IAP is not supported" );
		} else {
			
			// Marks purchased states arriving from this restore as restored items.
			isRestoreRequest = true;
			
			Log.d( TAG, "restoring..." );
	    	if ( !mBillingService.restoreTransactions() ) 
	        {
	        }
			
		}		
		
	}
    
    
    // Known SKUs go to purchase; others get empty product info
    public void requestItemInfo( String itemID, String itemName ) 
	{
		enabled();
		
		if(!mIsSupported){
			((BaseActivity)mActivity).notifyProductInfoFailed(itemID);
			Log.i(TAG, "IAP is not supported" );
		} else {
			
			Log.d( TAG, "requesting item info: " + itemName );
			// A case-insensitive match on either name starts a purchase of itemID directly; any
			// other name is answered with empty product info.
			if (itemName.equalsIgnoreCase("crankypack01") || itemName.equalsIgnoreCase("mysteryduck01")) {
				requestPurchase( itemID );
			} else {
				((BaseActivity)mActivity).notifyProductInfo(itemID, "", "");
			}			
			
		}
									
    }
   
}
