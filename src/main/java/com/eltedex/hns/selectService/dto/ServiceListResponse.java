/*
 * Used both as a catalogue entry and as an order line. BookAppointmentRequest.products carries
 * these objects, including their quantity and checked flag.
 */
package com.eltedex.hns.selectService.dto;

/**
 * A service of the store's product list, and a line of an order: quantity ordered and whether it is
 * ticked.
 */
public class ServiceListResponse {

	private int product_id;
	private String servicename;
	/**
	 * Text, not a number, so totals must parse it.
	 */
	private String price;
	/**
	 * AppointmentSummery prints the quantity before servicename. For example, 2 and "Haircut" give
	 * "2 Haircut".
	 */
	private int quantity;
	/**
	 * Defaults to false.
	 */
	private boolean checked;

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getServicename() {
		return servicename;
	}

	public void setServicename(String servicename) {
		this.servicename = servicename;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
