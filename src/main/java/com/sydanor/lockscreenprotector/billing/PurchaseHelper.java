package com.sydanor.lockscreenprotector.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class PurchaseHelper
{
    protected PurchaseListener listener;

    protected String price;
    protected boolean enabled = false;
    protected boolean initalized = false;
    protected boolean inventoryLoaded = false;
    protected boolean purchased = false;

    public static PurchaseHelper createPurchaseHelper(android.app.Activity context)
    {
        return new GooglePurchaseHelper(context);
    }

    public static String getAppStoreLink(Context activity)
    {

        String appName = "com.sydanor.gymdroid";
        return "market://details?id=" + appName;

    }

    /**
     * @return the price
     */
    public String getPrice()
    {
        return price;
    }

    /**
     * @return the purchased
     */
    public boolean isPurchased()
    {
        return purchased;
    }

    public void onCreate(Context context, PurchaseListener listener, boolean enabled)
    {
        this.listener = listener;
    }

    public abstract void onActivityResult(int requestCode, int intResult, Intent intent);

    public abstract void onDestroy();

    public abstract void onStart(Activity activity);

    public abstract void purchase(Activity activity, String sku);

    public abstract void queryInventory(String productId);

    public interface PurchaseListener
    {
        /**
         * Called when the billing has been initialized.
         * 
         * @param success
         *            True if successful, false otherwise.
         */
        public void onBillingInitialized(boolean success);

        /**
         * Called when the inventory has been loaded.
         */
        public void onInventoryLoaded();

        /**
         * Called with the purchase state of the product.
         * 
         * @param premium
         *            True if the product has been purchased.
         */
        public void onProductPurchased(boolean premium);
    }
}
