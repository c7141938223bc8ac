/*
 * Mutable bean for one mall item with a name, a long id, two int counters, an image URL, an int
 * forVip marker, two long time fields, an info message, a detail URL and an int isFinish. Each
 * field has a getter and setter with no checks.
 */
package com.ralretec.microcampus.ui.integralmall.model;

/**
 * class desc: 类用于实例化商品个体
 */
public class GoodItem {
	private String goodName;
	private long id;
	/**
	 * createAt and exchangeAt are plain longs. No unit or conversion is applied anywhere in this
	 * class.
	 */
	private long createAt;
	/** 商品剩余可兑换数量 */
	private int residualCount;
	/** 商品积分价值 */
	private int pointValue;
	/** 商品图片URL */
	private String imgUrl;
	/**
	 * An int rather than a boolean. This class gives its values no meaning, so callers decide
	 * which numbers count.
	 */
	private int forVip;
	private long exchangeAt;
	/** 兑换提示信息 */
	private String exchangeInfo;
	private String detailUrl;

	/**
	 * Same name and type as the isFinish in ExchangeResult, so the value can be copied across
	 * without conversion.
	 */
	private int isFinish;

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public int getResidualCount() {
		return residualCount;
	}

	public void setResidualCount(int residualCount) {
		this.residualCount = residualCount;
	}

	public int getPointValue() {
		return pointValue;
	}

	public void setPointValue(int pointValue) {
		this.pointValue = pointValue;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getForVip() {
		return forVip;
	}

	public void setForVip(int forVip) {
		this.forVip = forVip;
	}

	public long getExchangeAt() {
		return exchangeAt;
	}

	public void setExchangeAt(long exchangeAt) {
		this.exchangeAt = exchangeAt;
	}

	public String getExchangeInfo() {
		return exchangeInfo;
	}

	public void setExchangeInfo(String exchangeInfo) {
		this.exchangeInfo = exchangeInfo;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public int getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(int isFinish) {
		this.isFinish = isFinish;
	}

}
