/*
 * Plain holder that pairs an item name with a list of ItemValues; the getter returns the stored
 * list itself, and both fields stay null until set.
 */
package com.eltedex.hns.ordersummery.dto;

import com.eltedex.hns.selectmenu.dto.ItemValues;

import java.util.ArrayList;

public class ConfirmOrderResponse {
	private String itemName;
	private ArrayList<ItemValues> itemValues;
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public ArrayList<ItemValues> getItemValues() {
		return itemValues;
	}
	public void setItemValues(ArrayList<ItemValues> itemValues) {
		this.itemValues = itemValues;
	}
	
	

}
