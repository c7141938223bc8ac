/*
 * Holds one fee standard as a numeric id plus its price kept as text, with plain accessors.
 */
package com.ralretec.microcampus.ui.tutor.model;

//收费标准
public class TutorPriceInfo
{
	private long id;
	private String price;
	public long getId()
	{
		return id;
	}
	public void setId(long id)
	{
		this.id = id;
	}
	public String getPrice()
	{
		return price;
	}
	public void setPrice(String price)
	{
		this.price = price;
	}
}
