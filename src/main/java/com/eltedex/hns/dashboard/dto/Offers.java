/*
 * Describes one offer as a plain bean: title, description, image, created and valid-till dates,
 * several flags, two type fields, two ids and an attached Discount. The dates and the flags
 * isPaidOffer, couponFlag and isClaimed are all Strings that nothing here parses or checks. There
 * is no logic, and each getter returns exactly what its setter stored.
 */
package com.eltedex.hns.dashboard.dto;

public class Offers {


    private String offerTitle;
    private String offerDesc;
    private String offerImage;
    private String createdDate;
    private String validTill;
    private String isPaidOffer;
    /**
     * offerType and type are separate fields, and nothing here links them or checks one against
     * the other.
     */
    private String offerType;
    private String couponFlag;
    /**
     * Holds a single Discount object, not a collection. It is null until set, and the getter
     * returns the same instance, so edits made through it change this offer.
     */
    private Discount discount_arr;
    /**
     * offerId and mem_id are ints, so a value that was never set reads as 0 and cannot be told
     * apart from a real 0.
     */
    private int offerId;
    private String type;
    private int mem_id;
    private String isClaimed;

    public Discount getDiscount_arr() {
        return discount_arr;
    }

    public void setDiscount_arr(Discount discount_arr) {
        this.discount_arr = discount_arr;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getOfferDesc() {
        return offerDesc;
    }

    public void setOfferDesc(String offerDesc) {
        this.offerDesc = offerDesc;
    }

    public String getOfferImage() {
        return offerImage;
    }

    public void setOfferImage(String offerImage) {
        this.offerImage = offerImage;
    }

    public int getOfferId() {
        return offerId;
    }

    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public String getCouponFlag() {
        return couponFlag;
    }

    public void setCouponFlag(String couponFlag) {
        this.couponFlag = couponFlag;
    }

    public String getIsPaidOffer() {
        return isPaidOffer;
    }

    public void setIsPaidOffer(String isPaidOffer) {
        this.isPaidOffer = isPaidOffer;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMem_id() {
        return mem_id;
    }

    public void setMem_id(int mem_id) {
        this.mem_id = mem_id;
    }

    public String getIsClaimed() {
        return isClaimed;
    }

    public void setIsClaimed(String isClaimed) {
        this.isClaimed = isClaimed;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }
}
