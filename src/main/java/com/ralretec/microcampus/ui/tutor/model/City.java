/*
 * Groups a city's name and id with a list of AreaInfo entries.
 */
package com.ralretec.microcampus.ui.tutor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @description城市信息实体类
 */
public class City {

	private String cityName;
	private long cityId;
	/**
	 * datas starts as an empty ArrayList, so getDatas returns a non-null live list until setDatas
	 * stores another list or null.
	 */
	private List<AreaInfo> datas = new ArrayList<AreaInfo>();

	public List<AreaInfo> getDatas() {
		return datas;
	}

	public void setDatas(List<AreaInfo> datas) {
		this.datas = datas;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

}
