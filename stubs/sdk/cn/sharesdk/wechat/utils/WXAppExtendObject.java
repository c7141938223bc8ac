/*
 * Stand-in for the app-extension payload of a WeChat message (ShareSDK's WeChat part).
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;

	public WXAppExtendObject(String extInfo) {
		this.extInfo = extInfo;
	}
}
