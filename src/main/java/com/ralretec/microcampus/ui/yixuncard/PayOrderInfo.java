package com.ralretec.microcampus.ui.yixuncard;

public class PayOrderInfo {

    private String partnerId;
    private String partnerName;
    private String supplyOrgCode1;
    private String supplyOrgCode2;
    private String supplyOrgCode3;
    private String supplyOrgCode4;
    private String productNo;
    private String partnerOrderId;
    private String orderId;
    private String txnAmount;
    private String rating;
    private String goodsName;
    private String goodsCount;
    private String sig;

    /**
     * @return the partnerId
     */
    public String getPartnerId() {
        return partnerId;
    }

    /**
     * @param partnerId the partnerId to set
     */
    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * @return the partnerName
     */
    public String getPartnerName() {
        return partnerName;
    }

    /**
     * @param partnerName the partnerName to set
     */
    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    /**
     * @return the supplyOrgCode1
     */
    public String getSupplyOrgCode1() {
        return supplyOrgCode1;
    }

    /**
     * @param supplyOrgCode1 the supplyOrgCode1 to set
     */
    public void setSupplyOrgCode1(String supplyOrgCode1) {
        this.supplyOrgCode1 = supplyOrgCode1;
    }

    /**
     * @return the supplyOrgCode2
     */
    public String getSupplyOrgCode2() {
        return supplyOrgCode2;
    }

    /**
     * @param supplyOrgCode2 the supplyOrgCode2 to set
     */
    public void setSupplyOrgCode2(String supplyOrgCode2) {
        this.supplyOrgCode2 = supplyOrgCode2;
    }

    /**
     * @return the supplyOrgCode3
     */
    public String getSupplyOrgCode3() {
        return supplyOrgCode3;
    }

    /**
     * @param supplyOrgCode3 the supplyOrgCode3 to set
     */
    public void setSupplyOrgCode3(String supplyOrgCode3) {
        this.supplyOrgCode3 = supplyOrgCode3;
    }

    /**
     * @return the supplyOrgCode4
     */
    public String getSupplyOrgCode4() {
        return supplyOrgCode4;
    }

    /**
     * @param supplyOrgCode4 the supplyOrgCode4 to set
     */
    public void setSupplyOrgCode4(String supplyOrgCode4) {
        this.supplyOrgCode4 = supplyOrgCode4;
    }

    /**
     * @return the productNo
     */
    public String getProductNo() {
        return productNo;
    }

    /**
     * @param productNo the productNo to set
     */
    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    /**
     * @return the partnerOrderId
     */
    public String getPartnerOrderId() {
        return partnerOrderId;
    }

    /**
     * @param partnerOrderId the partnerOrderId to set
     */
    public void setPartnerOrderId(String partnerOrderId) {
        this.partnerOrderId = partnerOrderId;
    }

    /**
     * @return the orderId
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * @param orderId the orderId to set
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * @return the txnAmount
     */
    public String getTxnAmount() {
        return txnAmount;
    }

    /**
     * @param txnAmount the txnAmount to set
     */
    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    /**
     * @return the rating
     */
    public String getRating() {
        return rating;
    }

    /**
     * @param rating the rating to set
     */
    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * @return the goodsName
     */
    public String getGoodsName() {
        return goodsName;
    }

    /**
     * @param goodsName the goodsName to set
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * @return the goodsCount
     */
    public String getGoodsCount() {
        return goodsCount;
    }

    /**
     * @param goodsCount the goodsCount to set
     */
    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    /**
     * @return the sig
     */
    public String getSig() {
        return sig;
    }

    /**
     * @param sig the sig to set
     */
    public void setSig(String sig) {
        this.sig = sig;
    }

}
