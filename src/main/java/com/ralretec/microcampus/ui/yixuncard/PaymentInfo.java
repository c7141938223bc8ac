package com.ralretec.microcampus.ui.yixuncard;

public class PaymentInfo {
	private String partner;
	private String seller;
	private String rsaPrivate;
	private String rsaAlipayPublic;
	private String notifyUrl;
	private String outSn;
	private String cardName;
	private String campusName;
	private String parValue;
	private float cardPrice;
	private String tipMessage;


	/**
	 * @return the partner
	 */
	public String getPartner() {
		return partner;
	}
	/**
	 * @param partner the partner to set
	 */
	public void setPartner(String partner) {
		this.partner = partner;
	}
	/**
	 * @return the seller
	 */
	public String getSeller() {
		return seller;
	}
	/**
	 * @param seller the seller to set
	 */
	public void setSeller(String seller) {
		this.seller = seller;
	}
	/**
	 * @return the rsaPrivate
	 */
	public String getRsaPrivate() {
		return rsaPrivate;
	}
	/**
	 * @param rsaPrivate the rsaPrivate to set
	 */
	public void setRsaPrivate(String rsaPrivate) {
		this.rsaPrivate = rsaPrivate;
	}
	/**
	 * @return the rsaAlipayPublic
	 */
	public String getRsaAlipayPublic() {
		return rsaAlipayPublic;
	}
	/**
	 * @param rsaAlipayPublic the rsaAlipayPublic to set
	 */
	public void setRsaAlipayPublic(String rsaAlipayPublic) {
		this.rsaAlipayPublic = rsaAlipayPublic;
	}
	/**
	 * @return the notifyUrl
	 */
	public String getNotifyUrl() {
		return notifyUrl;
	}
	/**
	 * @param notifyUrl the notifyUrl to set
	 */
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	/**
	 * @return the outSn
	 */
	public String getOutSn() {
		return outSn;
	}
	/**
	 * @param outSn the outSn to set
	 */
	public void setOutSn(String outSn) {
		this.outSn = outSn;
	}
	/**
	 * @return the cardName
	 */
	public String getCardName() {
		return cardName;
	}
	/**
	 * @param cardName the cardName to set
	 */
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	/**
	 * @return the campusName
	 */
	public String getCampusName() {
		return campusName;
	}
	/**
	 * @param campusName the campusName to set
	 */
	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}
	/**
	 * @return the parValue
	 */
	public String getParValue() {
		return parValue;
	}
	/**
	 * @param parValue the parValue to set
	 */
	public void setParValue(String parValue) {
		this.parValue = parValue;
	}
	/**
	 * @return the cardPrice
	 */
	public float getCardPrice() {
		return cardPrice;
	}
	/**
	 * @param cardPrice the cardPrice to set
	 */
	public void setCardPrice(float cardPrice) {
		this.cardPrice = cardPrice;
	}
	/**
	 * @return the tipMessage
	 */
	public String getTipMessage() {
		return tipMessage;
	}
	/**
	 * @param tipMessage the tipMessage to set
	 */
	public void setTipMessage(String tipMessage) {
		this.tipMessage = tipMessage;
	}
	
	

}
