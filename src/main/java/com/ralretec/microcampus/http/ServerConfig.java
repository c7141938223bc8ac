/*
 * Picks the base server and upload endpoints for each instance from MicroCampusApp.serverVersion
 * when the instance is built. Versions 3, 2 and 4 use fixed addresses; any other value derives all
 * four from the locally stored server URL. ApiRequest extends this class, and RequestRunnable
 * posts to its serverUrl.
 */
package com.ralretec.microcampus.http;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.AppPreferences;

public class ServerConfig {
    /**
     * Static and writable; the constructor reads these each time, so a change affects only
     * instances built afterwards.
     */
    public static String devServer = "http://172.16.130.201:8888";
    public static String testServer = "http://172.16.120.103:8888";

    public static String devUpload = "http://172.16.130.26:8899/smileuia/upload";
    public static String testUpload = "http://172.16.120.102/smileuia/upload";


    public static String devShareUpload = "http://172.16.130.17/smileuia/uploadFile4Share.do";

    public static String publicShareUpload = "http://t.campusportal.example/smileuia/uploadFile4Share.do";

    public static String testShareUpload = "http://172.16.120.108/smileuia/uploadFile4Share.do";

    public static String shareUpload = "http://172.16.120.102/smileuia/uploadFile4Share.do";


    // 开发服务器ISP文件上传地址
    public static String devIspUpload = "http://172.16.130.35:8083/isp/upload.shtml";

    // 正式服务器地址
    public static String publicIspUpload = "http://info.campusportal.example/isp/upload.shtml";

    // 测试服务器ISP文件上传地址
    public static String testIspUpload = "http://172.16.120.110/isp/upload.shtml";

    public static String ispUpload = "http://172.16.130.35:8083/isp/upload.shtml";

    public String uploadUrl;
    protected String serverUrl;

    protected String shareUploadUrl;

    protected String ispUploadUrl;

    public ServerConfig() {
        // Read once here, so an instance keeps its endpoints even if serverVersion changes later.
        if (MicroCampusApp.serverVersion == 3) {

            serverUrl = "http://server.appbackend.example:8888";

            uploadUrl = "http://t.campusportal.example/smileuia/upload";
            shareUploadUrl = publicShareUpload;
            ispUploadUrl = publicIspUpload;

        } else if (MicroCampusApp.serverVersion == 2) {
            serverUrl = "http://172.16.120.109:8888";
            uploadUrl = "http://172.16.120.108/smileuia/upload";
            shareUploadUrl = testShareUpload;
            ispUploadUrl = testIspUpload;
        } else if (MicroCampusApp.serverVersion == 4) {
            serverUrl = testServer;
            uploadUrl = testUpload;
            shareUploadUrl = shareUpload;
            ispUploadUrl = ispUpload;
        } else {
            // getLocalServerUrl must not return null, since replace is called on it. Every
            // occurrence of 8888 is replaced: a URL ending in :8888 gives one ending in
            // :8899/smileuia/upload for uploads and :8083/isp/upload.shtml for ISP uploads.
            serverUrl = AppPreferences.getInstance().getLocalServerUrl();
            uploadUrl = serverUrl.replace("8888", "8899/smileuia/upload");
            shareUploadUrl = serverUrl.replace("8888", "8899/smileuia/uploadFile4Share.do");
            ispUploadUrl = serverUrl.replace("8888", "8083/isp/upload.shtml");
        }
    }

}
