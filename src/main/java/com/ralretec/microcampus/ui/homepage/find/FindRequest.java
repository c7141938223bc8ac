/*
 * Wraps ApiRequest calls for the find pages. Each method stamps the caller's RequestHeader with
 * command 6601, most also write a fixed "action" value into its extras, and then each hands the
 * header and callback to execute. The header is changed in place, so a reused header keeps the
 * action an earlier call wrote.
 */
package com.ralretec.microcampus.ui.homepage.find;

import com.ralretec.microcampus.http.ApiRequest;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;

/**
 * 发现页 请求处理
 *
 */
public class FindRequest extends ApiRequest {

	/**
	 * 获取发现页列表数据
	 */
	public void getFindInfoData(RequestHeader requestHeader, RequestCallback requestCallback) {
		requestHeader.setCommand(6601);
		requestHeader.getExtra().put("action", "1");
		execute(requestHeader, requestCallback);
	}
	
	/**
	 * 获取个人主页信息
	 */
	public void getPersonalPageInfoData(RequestHeader requestHeader, RequestCallback requestCallback) {
		// No action is written here; the action, if any, comes from the extras the caller already
		// placed on the header.
		requestHeader.setCommand(6601);
		execute(requestHeader, requestCallback);
	}

	/**
	 * 获取发现页信息未读数
	 */
	public void getFindUnRead(RequestHeader requestHeader, RequestCallback requestCallback) {
		requestHeader.setCommand(6601);
		requestHeader.getExtra().put("action", "13");
		execute(requestHeader, requestCallback);
	}
	
	/**
	 * 获取我的动态（信息中心）数据
	 */
	public void getInfoCenterData(RequestHeader requestHeader, RequestCallback requestCallback) {
		requestHeader.setCommand(6601);
		// As in getPersonalPageInfoData, the action comes from the caller's extras.
		execute(requestHeader, requestCallback);
	}

	/**
	 * 获取所有标签
	 */
	public void getLabelData(RequestHeader requestHeader, RequestCallback requestCallback) {
		requestHeader.setCommand(6601);
		requestHeader.getExtra().put("action", "14");
		execute(requestHeader, requestCallback);
	}

	/**
	 * 获取热门标签
	 */
	public void getHotLabel(RequestHeader requestHeader, RequestCallback requestCallback) {
		// No action is written; the caller's extras are sent unchanged.
		requestHeader.setCommand(6601);

		execute(requestHeader, requestCallback);
	}
	
	/**
	 * 特邀发现
	 */
	public void getFindSpecialData(RequestHeader requestHeader, RequestCallback requestCallback) {
		requestHeader.setCommand(6601);
		requestHeader.getExtra().put("action", "20");
		execute(requestHeader, requestCallback);
	}
	
	/**
	 * 相册
	 */
	public void getPhotos(RequestHeader requestHeader, RequestCallback requestCallback) {
		requestHeader.setCommand(6601);
		requestHeader.getExtra().put("action", "19");
		execute(requestHeader, requestCallback);
	}
}
