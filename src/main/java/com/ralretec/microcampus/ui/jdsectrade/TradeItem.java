/*
 * Data holder for one trade entry, filled from the decoded JSON reply. The first or last item's
 * tradeCode anchors refresh and load-more requests, title and date fill the row, and contentUrl
 * opens in the web view.
 */
package com.ralretec.microcampus.ui.jdsectrade;

public class TradeItem {
	private String tradeCode;
	private String title;
	private String date;
	private String contentUrl;

	public String getTradeCode() {
		return tradeCode;
	}

	public void setTradeCode(String tradeCode) {
		this.tradeCode = tradeCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
}
