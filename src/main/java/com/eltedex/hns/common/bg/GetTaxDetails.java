/*
 * Fetches the tax class for the stored store on a background thread and caches the raw JSON
 * through UtilMethods.setTaxPreference. The store id comes from the storeId shared preference and
 * defaults to 0 when it is absent. A network error leads to one more request. Only the first
 * attempt clears the cache when the server reports failure; a failed retry leaves the cached value
 * as it was.
 */
package com.eltedex.hns.common.bg;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltedex.hns.common.AppConstant;
import com.eltedex.hns.common.UtilMethods;
import com.eltedex.hns.ordersummery.dto.TaxResponse;
import com.google.gson.Gson;

public class GetTaxDetails implements Runnable {

	Context context;
	Thread productsThread;

	public GetTaxDetails(Context context) {
		this.context = context;
		productsThread = new Thread(this);
		productsThread.start();
	}

	@Override
	public void run() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				AppConstant.INSTANCE.PREF_SHARED_NAME, Context.MODE_PRIVATE);

		// The result is treated as a response body unless it equals NETWORK_ERROR, compared
		// ignoring case.
		String taxDetails = UtilMethods.INSTANCE.sslOpenRest(context,
				"store_admin/getTaxClass", "", sharedPreferences.getInt(
						"storeId", 0));

		if (!taxDetails
				.equalsIgnoreCase(AppConstant.INSTANCE.NETWORK_ERROR)) {
			TaxResponse taxDetailResponse = new Gson().fromJson(taxDetails,
					TaxResponse.class);

			if (taxDetailResponse.isSuccess()) {
				UtilMethods.INSTANCE.setTaxPreference(context, taxDetails);

			} else {
				// Passing null clears the previously cached tax details.
				UtilMethods.INSTANCE.setTaxPreference(context, null);
			}

		} else {
			// retry once when the network was unavailable
			taxDetails = UtilMethods.INSTANCE.sslOpenRest(context,
					"store_admin/getTaxClass", "", sharedPreferences.getInt(
							"storeId", 0));
			
			if (!taxDetails
					.equalsIgnoreCase(AppConstant.INSTANCE.NETWORK_ERROR)) 
			{
				TaxResponse taxDetailResponse = new Gson().fromJson(taxDetails,TaxResponse.class);
				if (taxDetailResponse.isSuccess()){
					UtilMethods.INSTANCE.setTaxPreference(context, taxDetails);
				}				
			 }		
			}

		

	}

}
