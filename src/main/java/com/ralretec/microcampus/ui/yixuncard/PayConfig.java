package com.ralretec.microcampus.ui.yixuncard;

public class PayConfig {
	
	private String partner;
	private String seller;
	private String rsaPrivate;
	private String rsaAlipayPublic;
	private String notifyUrl;
	
	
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
	

}
