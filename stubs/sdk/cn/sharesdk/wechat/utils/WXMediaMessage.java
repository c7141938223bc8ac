/*
 * Stand-in for the WeChat message of ShareSDK's WeChat part (cn.sharesdk.wechat.utils).
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

	/** The payload of a message. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
}
