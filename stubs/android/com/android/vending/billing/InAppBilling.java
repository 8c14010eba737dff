// Stand-in for the app store's billing (Google Play billing is not rebuilt). Every purchase is
// unpaid, answered as cancelled (null), unless a test's own call sets Paid; a paid purchase
// answers the store's purchase data and a signature over it.
package com.android.vending.billing;

import android.app.Activity;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONObject;

public class InAppBilling
{
    /** Only a test sets this. */
    public static boolean Paid = false;

    public static String purchase(Activity activity, String Sku)
    {
        if (!Paid) return null;
        try
        {
            String Data = new JSONObject().put("orderId", UUID.randomUUID().toString()).put("productId", Sku)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0).toString();
            // A plain SHA-256 hash of the data, unlike Google Play's RSA signature.
            String Signature = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(Data.getBytes("UTF-8")), Base64.NO_WRAP);
            return new JSONObject().put("signedData", Data).put("signature", Signature).toString();
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
