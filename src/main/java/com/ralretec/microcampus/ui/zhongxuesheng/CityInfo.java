/*
 * Plain data holder for one city: a numeric id, a display name and a pinyin string, each read and
 * written through a getter and setter.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

public class CityInfo {
	private Long cityId;
	private String cityName;
	private String pinyin;

	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

}
