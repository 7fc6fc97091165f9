/*
 * Shows one membership offer, passed in as JSON under the offerResponse extra, as an expandable
 * header with a checkable row per service, and keeps running totals in rupees of what is selected
 * and what remains. createMembershipLayout builds the views and adds every parseable service
 * amount to remainingAmount. Each checkbox click moves that service's amount between the two
 * totals and flips the selected flag on the shared Services object. The use button packs the
 * selected services into serviceRedeemStr and returns result code 10 with the string and the offer
 * as JSON; the close button and the back key return code 11.
 */
package com.eltedex.hns.ordersummery.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.hns.R;
import com.eltedex.hns.ordersummery.dto.Membership;
import com.eltedex.hns.ordersummery.dto.Services;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MembershipPopup extends Activity {
	TextView remainingValue,selectedValue;
	TextView useMembershipBtn;
	ArrayList<Membership> listMembership;
	TextView lblListHeader[];
	/**
	 * Header TextViews get ids from 8000 upward and service containers from 9000 upward, so click
	 * handlers recover the membership index by subtracting the base; for example, id 9000 gives
	 * index 0.
	 */
	int membershipIds=8000;
	int serviceLayouIds=9000;
	LinearLayout serviceLayout[];
	ImageView closeButton;
	RelativeLayout layoutUseMembershipBorder;
	/**
	 * Built by the use button from the selected services and empty until then.
	 */
	String serviceRedeemStr="";
	/**
	 * Totals in whole rupees: remainingAmount starts as the sum of all parseable service amounts
	 * and selectedAmount as 0, and each toggle moves one amount from one to the other, so their
	 * sum stays fixed.
	 */
	int selectedAmount=0;
	int remainingAmount=0;
	LinearLayout  membershipDetailLayout;
	String customerResponse;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.membership_layout);
		selectedValue= (TextView)findViewById(R.id.selectedValue);
		remainingValue= (TextView)findViewById(R.id.remainingValue);
		useMembershipBtn=(TextView)findViewById(R.id.useMembershipBtn);
		useMembershipBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// result records whether any service was selected; with none, nothing is returned
				// and a message is shown instead.
				boolean result=false;
				// Each selected service is encoded as mem_id@service_id@mxc_id@oc_product_id@amount, comma separated
				for(Membership membership:listMembership){
					for(Services service:membership.getServices()){
						if(service.isSelected()){
							result=true;
							// A comma goes before every entry except the first; for example, two
							// picks give 5@2@7@11@300,5@3@7@12@150.
							if(serviceRedeemStr.trim().length()>0){
								serviceRedeemStr+=","+membership.getMem_id()+"@"+service.getService_id()+"@"+membership.getMxc_id()+"@"+service.getOc_product_id()+"@"+service.getAmount();
							}else serviceRedeemStr+=membership.getMem_id()+"@"+service.getService_id()+"@"+membership.getMxc_id()+"@"+service.getOc_product_id()+"@"+service.getAmount();
						}
					}
				}
				if(result){
					Intent pos=new Intent();
					pos.putExtra("serviceRedeemStr", serviceRedeemStr);
					// Only the first membership is sent back; on the offerResponse path the list
					// holds exactly one, and its services carry the flags the user set.
					Membership membership=listMembership.get(0);
					pos.putExtra("offer", new Gson().toJson(membership));
					// Code 10 is the value that SelectOffer.onActivityResult treats as a completed
					// redemption.
					setResult(10,pos);
					finish();
				}else{
					showDialog("Please select membership services to redeem");
				}
			}
		});
		closeButton=(ImageView)findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Code 11 makes SelectOffer clear its radio selection.
				setResult(11);
				finish();
			}
		});
		
		createMembershipLayout();
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
	}
	@Override
	public void onBackPressed() {
		// Sets the same code 11 as the close button before the default back handling runs.
		setResult(11);
		finish();
		super.onBackPressed();
	}
	/**
	 * Shows a non-cancelable dialog with one button and the app name as its title, which the OK
	 * area dismisses; it also hides the activity's close button, and nothing here shows it again.
	 */
	public void showDialog(String messageStr){
		Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf"); 
		Typeface tf2= Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(MembershipPopup.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.app_name));
		title.setTypeface(tf);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(messageStr);
		message.setTypeface(tf2);
		RelativeLayout submitlayout = (RelativeLayout) dialog.findViewById(R.id.submitlayout);
		closeButton.setVisibility(RelativeLayout.GONE);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(tf2);
		submitlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * listMembership and both view arrays are created only when the offerResponse extra is
	 * present, and they have room for exactly one membership, so the loop below relies on that
	 * extra.
	 */
	public void createMembershipLayout(){
		membershipDetailLayout=(LinearLayout)findViewById(R.id.membershipDetailLayout);
		Membership membership ;
		if(getIntent().getExtras().getString("offerResponse") !=null){
			Log.e("String", "Offer = "+getIntent().getExtras().getString("offerResponse"));
			// JSON that SelectOffer wrote from a RewardArray is read here as a Membership, with
			// Gson matching fields by name.
			membership = new Gson().fromJson(getIntent().getExtras().getString("offerResponse"), Membership.class);
			lblListHeader=new TextView[1];
			serviceLayout=new LinearLayout[1];
			listMembership=new ArrayList<Membership>();
			listMembership.add(membership);
		}
		LayoutInflater packageInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater serviceInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int i=0;
		for(Membership m:listMembership){
			View packageHolder = packageInflater.inflate(R.layout.list_group, null);
			// View ids are offset so the index can be recovered in the click listeners
			lblListHeader[i]=(TextView)packageHolder.findViewById(R.id.lblListHeader);
			lblListHeader[i].setId(membershipIds+i);
			serviceLayout[i]=(LinearLayout)packageHolder.findViewById(R.id.serviceLayout);
			serviceLayout[i].setId(serviceLayouIds+i);
			// Toggles the service list between visible and gone and swaps the header icon between
			// expand and collapse; pos comes from the view id, for example 8000 - 8000 = 0.
			lblListHeader[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos=v.getId()-membershipIds;
					if(serviceLayout[pos].getVisibility()==View.VISIBLE){
						serviceLayout[pos].setVisibility(View.GONE);
						lblListHeader[pos].setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand,0, 0, 0);
					}else{
						serviceLayout[pos].setVisibility(View.VISIBLE);
						lblListHeader[pos].setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapse,0, 0, 0);
					}
				}
			});
			lblListHeader[i].setText(m.getName()+" Rs. "+m.getAmount());
			
			int j=0;
			for(Services services:m.getServices()){
				View serviceHolderView=serviceInflater.inflate(R.layout.list_item, null);
				TextView lblListItem=(TextView)serviceHolderView.findViewById(R.id.lblListItem);
				lblListItem.setText(services.getDescription()+" Rs. "+services.getAmount());
				// Null or blank amounts are still shown in the row text but are left out of the
				// total, and a non-numeric amount makes parseInt throw NumberFormatException here.
				if(services.getAmount()!=null && services.getAmount().trim().length()>0)
				 remainingAmount+=(Integer.parseInt(services.getAmount().trim()));
				ImageView checkBox=(ImageView)serviceHolderView.findViewById(R.id.checkBox);
				// The Services object is stored as the checkbox tag, so the click handler changes
				// the same instance that listMembership holds.
				checkBox.setTag(services);
				checkBox.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ImageView checkB=(ImageView)v;
						// The grandparent is the serviceLayout container only while the checkbox
						// is a direct child of the inflated row; that container's id minus 9000
						// gives the membership index.
						LinearLayout sLayout=(LinearLayout)v.getParent().getParent();
						
						Services services=(Services)v.getTag();
						// Services does not override equals, so indexOf finds this exact instance,
						// and set writes the same object back.
						int index=listMembership.get(sLayout.getId()-serviceLayouIds).getServices().indexOf(services);
						if(services.isSelected()){
							services.setSelected(false);
							listMembership.get(sLayout.getId()-serviceLayouIds).getServices().set(index,services);
							checkB.setImageResource(R.drawable.uncheckbox);
							if(services.getAmount()!=null && services.getAmount().trim().length()>0){
								// Unticking a service of 300 moves the totals from remaining 500
								// and selected 300 to remaining 800 and selected 0.
								remainingAmount+=Integer.parseInt(services.getAmount().trim());
								selectedAmount-=Integer.parseInt(services.getAmount().trim());
								remainingValue.setText("Rs. "+remainingAmount);
								selectedValue.setText("Rs. "+selectedAmount);
							}
						}else{
							checkB.setImageResource(R.drawable.checkbox);
							services.setSelected(true);
							listMembership.get(sLayout.getId()-serviceLayouIds).getServices().set(index,services);
							if(services.getAmount()!=null && services.getAmount().trim().length()>0){
								remainingAmount-=Integer.parseInt(services.getAmount().trim());
								selectedAmount+=Integer.parseInt(services.getAmount().trim());
								remainingValue.setText("Rs. "+remainingAmount);
								selectedValue.setText("Rs. "+selectedAmount);
							}
						}
					}
				});
				serviceLayout[i].addView(serviceHolderView);
					j++;
			}
			membershipDetailLayout.addView(packageHolder);
			i++;
		}
		// Shows the starting totals, with everything remaining and 0 selected.
		remainingValue.setText("Rs. "+remainingAmount);
		selectedValue.setText("Rs. "+selectedAmount);
	}
	
}
