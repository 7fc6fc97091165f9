/*
 * Lists the rewards passed as JSON under the rewards extra and marks with a radio icon the row
 * whose offer id or stage id equals the selected extra. Tapping a reward whose type does not
 * contain member returns it at once as JSON with result code 16. A membership reward instead opens
 * MembershipPopup, with the row position as the request code. onActivityResult uses that code to
 * find the reward again: on code 10 it stores the redeem string and the services on the reward and
 * returns it with code 18, and on code 11 it clears the selection and rebuilds the adapter.
 */
package com.eltedex.hns.ordersummery.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.hns.R;
import com.eltedex.hns.Reward.dto.RewardArray;
import com.eltedex.hns.Reward.dto.RewardResponse;
import com.eltedex.hns.ordersummery.dto.Membership;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SelectOffer extends ListActivity implements
		OnClickListener {

	int selected;
	ArrayList<RewardArray> rewardArrays;
	String gsonString;
	RewardResponse rewardResponse;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);
		rewardResponse = new Gson().fromJson(getIntent().getExtras().getString(
				"rewards"), RewardResponse.class);
		// selected is an offer id or a stage id. With -1, every row shows unchecked.
		selected = getIntent().getExtras().getInt("selected");
		rewardArrays = rewardResponse.getRewardArray();
		ItemsAdapter itemsAdapter = new ItemsAdapter(SelectOffer.this,
				R.layout.listoption, rewardArrays);
		setListAdapter(itemsAdapter);
		getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * getView reads from the activity's rewardArrays while getCount uses its own arrayList; both
	 * callers pass rewardArrays, so these are the same list, and getItem returns the position, not
	 * the reward.
	 */
	private class ItemsAdapter extends BaseAdapter {
		ArrayList<RewardArray> arrayList;

		public ItemsAdapter(Context context, int textViewResourceId,
				ArrayList<RewardArray> arrayList) {
			this.arrayList = arrayList;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;

			// A recycled row may already show an icon, so every branch below sets the icon to
			// avoid carrying a stale check over from another row.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listoption, null);
			}

			TextView post = (TextView) v.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			post.setText(rewardArrays.get(position).getDescription());

			ImageView radioSelect = (ImageView) v
					.findViewById(R.id.radioSelect);
			// A row matches when either its offer id or its stage id equals selected; for example,
			// selected 5 checks a row with offer id 5 or with stage id 5.
			if (selected != -1) {
				if (rewardArrays.get(position).getOffer_id() == selected
						|| rewardArrays.get(position).getStage_id() == selected) {
					radioSelect.setImageResource(R.drawable.radio_check);
				} else {
					radioSelect.setImageResource(R.drawable.radio_uncheck);
				}
			} else {
				radioSelect.setImageResource(R.drawable.radio_uncheck);
			}
			return v;
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// This depends on the row root being a RelativeLayout whose first child is the radio icon,
		// and the icon is checked before any result is known.
		RelativeLayout layout = (RelativeLayout) v;
		ImageView img = (ImageView) layout.getChildAt(0);
		img.setImageResource(R.drawable.radio_check);
		if (rewardArrays.get(position).getType().contains("member")) {
			Intent i = new Intent(this, MembershipPopup.class);
			i.putExtra("offerResponse", new Gson().toJson(rewardArrays
					.get(position)));
			// The position doubles as the request code so that onActivityResult can tell which
			// reward the popup was for.
			startActivityForResult(i, position);
		} else {
			Intent dataIntent = new Intent();
			dataIntent.putExtra("selected", new Gson()
					.toJson(rewardArrays.get(position)));
			setResult(16, dataIntent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 10) {
			Intent dataIntent = new Intent();
			// The data extras are read only on code 10, where MembershipPopup always puts both
			// serviceRedeemStr and offer.
			rewardArrays.get(requestCode).setMem_ser(
					data.getExtras().getString("serviceRedeemStr"));
			Membership membership = new Gson().fromJson(data.getExtras()
					.getString("offer"), Membership.class);
			rewardArrays.get(requestCode).setServices(membership.getServices());
			dataIntent.putExtra("selected", new Gson()
					.toJson(rewardArrays.get(requestCode)));
			setResult(18, dataIntent);
			finish();
		}
		if (resultCode == 11) {
			// With -1 no row matches, and the new adapter redraws every row unchecked, including
			// the one the click had checked.
			selected = -1;
			ItemsAdapter itemsAdapter = new ItemsAdapter(SelectOffer.this,
					R.layout.listoption, rewardArrays);
			setListAdapter(itemsAdapter);
		}
	}

}
