/*
 * Wraps an IabHelper to carry out the PurchaseHelper contract for in-app billing. onCreate stores
 * the listener and starts asynchronous setup, whose callback reports the outcome and sets the
 * ready flag. purchase and queryInventory then start asynchronous flows whose callbacks set the
 * inherited purchased flag and pass it to the listener. itemSku is shared: both calls overwrite it
 * and both callbacks compare results against it. onDestroy disposes and nulls mHelper, after which
 * pending callbacks skip their work or, for setup, report failure.
 */
package com.sydanor.lockscreenprotector.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.sydanor.lockscreenprotector.Log;

public class GooglePurchaseHelper extends PurchaseHelper
{
    private boolean mBillingServiceReady;
    private Activity context;
    private IabHelper mHelper;
    private String itemSku = "";

    public GooglePurchaseHelper()
    {
        initialiseBilling();
    }

    /**
     * Only stores the activity, so onCreate must run before purchase or queryInventory to create
     * mHelper and set the listener.
     */
    public GooglePurchaseHelper(Activity context)
    {
        this.context = context;
    }

    /**
     * @return the itemSku
     */
    public String getItemSku()
    {
        return itemSku;
    }

    /**
     * @param itemSku
     *            the itemSku to set
     */
    public void setItemSku(String itemSku)
    {
        this.itemSku = itemSku;
    }

    @Override
    public void onCreate(Context c, PurchaseListener listener, boolean enabled)
    {
        super.onCreate(c, listener, enabled);
        try
        {
            initialiseBilling();
        }
        catch (Exception e)
        {
            Log.v("Error al ejecutar PlayServices");
        }
    }

    /**
     * The null check makes setup start once per helper until onDestroy nulls it.
     */
    private void initialiseBilling()
    {
        if (mHelper == null)
        {
            mHelper = new IabHelper(context, "");

            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
            {
                @Override
                public void onIabSetupFinished(IabResult result)
                {
                    // Covers onDestroy having run before setup completed.
                    if (mHelper == null)
                    {
                        listener.onBillingInitialized(false);
                    }
                    else if (!result.isSuccess())
                    {
                        Toast.makeText(context, "Problem setting up in-app billing: " + result.getMessage(),
                                Toast.LENGTH_SHORT).show();

                        listener.onBillingInitialized(false);
                    }
                    else
                    {
                        listener.onBillingInitialized(true);
                        // Set only on success and never cleared here, so purchase stays blocked
                        // after any failed setup.
                        mBillingServiceReady = true;
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int intResult, Intent intent)
    {
        if (mHelper != null)
            mHelper.handleActivityResult(requestCode, intResult, intent);
    }

    @Override
    public void onDestroy()
    {
        if (mHelper != null)
            mHelper.dispose();
        mHelper = null;
    }

    @Override
    public void onStart(Activity activity)
    {
    }

    @Override
    public void purchase(Activity activity, String sku)
    {
        // Without completed setup the user sees a toast and the listener gets no callback.
        if (!mBillingServiceReady)
            Toast.makeText(context, "Purchase requires Google Play Store (billing) on your Android.",
                    Toast.LENGTH_LONG).show();
        else
        {
            itemSku = sku;
            // Request code 100 tags this flow, and its result reaches the helper only through
            // onActivityResult.
            mHelper.launchPurchaseFlow(context, sku, 100, mPurchaseFinishedListener, "");
        }
    }

    @Override
    public void queryInventory(String productId)
    {
        if (mHelper != null)
        {
            // Sets the SKU that the inventory callback looks up.
            itemSku = productId;
            mHelper.queryInventoryAsync(mGotInventoryListener);
        }
    }

    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            if (mHelper == null)
            {
                return;
            }

            // Results with response code -1005 are skipped, and failed results are dropped too, so
            // the listener hears only of successful flows.
            if (result.getResponse() != -1005)
            {
                if (result.isSuccess())
                {
                    // True only if the bought SKU matches the one stored when the flow started,
                    // e.g. buying "a" gives true unless queryInventory("b") changed itemSku first.
                    purchased = purchase.getSku().equals(itemSku);

                    Log.w("Purchased?" + purchase);

                    listener.onProductPurchased(purchased);
                }
            }
        }
    };

    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {
            Log.w("Query inventory finished.");
            if (mHelper == null)
            {
                return;
            }

            if (!result.isFailure())
            {
                Log.v("Query inventory was successful.");
                // Fires before ownership is checked, so it is sent even when the product is not
                // owned.
                listener.onInventoryLoaded();

                Purchase premiumPurchase = inventory.getPurchase(itemSku);
                // A missing record or any purchase state other than 0 counts as not purchased.
                purchased = (premiumPurchase != null && premiumPurchase.getPurchaseState() == 0);

                // Swallows the exception that occurs when no purchase exists for itemSku, so
                // logging cannot stop the listener call.
                try
                {
                    Log.v("Purchase State:" + premiumPurchase.getPurchaseState());
                }
                catch (Exception e)
                {
                }

                Log.w("QueryInventory finished, purchased?" + purchased);
                Log.v("User is " + (purchased ? "PREMIUM" : "NOT PREMIUM"));

                listener.onProductPurchased(purchased);
            }
        }
    };
}
