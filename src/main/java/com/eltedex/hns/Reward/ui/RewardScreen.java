/*
 * Turns each loyalty stage into one line of text and shows the lines in a plain list, using the
 * single type string to pick the wording for every row.
 */
package com.eltedex.hns.Reward.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.eltedex.hns.Login.dto.LoyaltyResponse;
import com.eltedex.hns.Login.dto.LoyaltyStages;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Lists the loyalty stages Dashboard hands over (extra "rewards", a LoyaltyResponse JSON), in the
 * order handed and in Dashboard's wording for the loyalty type, each followed by its status. The
 * manifest gives it its title.
 */
public class RewardScreen extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the "rewards" extra, with a non-null loyalty type and a non-null stage list.
		LoyaltyResponse loyalty = new Gson().fromJson(getIntent().getExtras().getString("rewards"), LoyaltyResponse.class);
		ArrayList<String> rows = new ArrayList<String>();
		for (LoyaltyStages stage : loyalty.getStages()) {
			// The type is compared for every stage but is the same for all of them. Any value
			// other than VISIT or POINT, in any case, gets the amount wording.
			if (loyalty.getLoyalty_type().equalsIgnoreCase("VISIT")) {
				// For example, customer_visit 3, stage_visit 5 and status "done" give "3 out of 5
				// visits completed (done)".
				rows.add(stage.getCustomer_visit() + " out of " + stage.getStage_visit() + " visits completed (" + stage.getStage_status() + ")");
			} else if (loyalty.getLoyalty_type().equalsIgnoreCase("POINT")) {
				rows.add(stage.getCustomer_points() + " points gained out of " + stage.getStage_points() + " (" + stage.getStage_status() + ")");
			} else {
				// For example, customer_amount 200 and stage_amount 500 give "200 worth of sale
				// points, purchased out of 500 (...)".
				rows.add(stage.getCustomer_amount() + " worth of sale points, purchased out of " + stage.getStage_amount() + " (" + stage.getStage_status() + ")");
			}
		}
		// simple_list_item_1 shows each string in one TextView. There is one row per stage, and no
		// rows when the stage list is empty.
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
