/*
 * Orders CityInfo objects by the first character of their pinyin only; since Collections.sort is
 * stable, cities with the same initial keep their loaded order.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

import java.util.Comparator;

class PinyinComparator implements Comparator{
    final ChosseCityActivity activity;

    PinyinComparator(final ChosseCityActivity activity){
    	this.activity = activity;
    }
	
	@Override
	public int compare(Object obj, Object oth) {
		return comparePinyin((CityInfo)obj, (CityInfo)oth);
	}
	
	public int comparePinyin(CityInfo city1,CityInfo city2){
		String first = city1.getPinyin().substring(0,1);
		String other = city2.getPinyin().substring(0,1);
		int result = first.compareTo(other);
		if(result == 0){
			result = first.compareTo(other);
		}
		return result;
	}
}
