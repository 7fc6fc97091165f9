/*
 * A wrapper with one field. getOffer returns null when the JSON has no offer key.
 */
package com.eltedex.hns.Offer.dto;

import com.eltedex.hns.dashboard.dto.Offers;

/**
 * Wraps the offer handed to OfferScreen as JSON.
 */
public class OfferResponse {

	private Offers offer;

	public Offers getOffer() {
		return offer;
	}

	public void setOffer(Offers offer) {
		this.offer = offer;
	}
}
