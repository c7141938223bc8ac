/*
 * Builds the JSON envelope sent with each API call. The constructor copies the signed-in user's
 * identity, college code, device details and app version from preferences and utilities, so a
 * header reflects whoever was logged in when it was created. Callers set command and may add to
 * extra. toJson then serializes the whole object with fastjson, and RequestRunnable posts that
 * string through PostClient.
 */
package com.ralretec.microcampus.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.util.NetworkUtils;
import com.ralretec.zhangshangxiyou.R;

import java.util.HashMap;
import java.util.Map;

public class RequestHeader {

    private String protocol;
    /**
     * Not set by initFields; stays 0 until the caller calls setCommand.
     */
    private int command;
    private String userId;
    private String userPassword;
    private String userNumber;
    private String collegeCode;

    private String clientVersion;
    private String clientModel;
    private String clientOs;
    private String clientIMEI;
    private String clientIMSI;
    private String appType;

    /**
     * Created non-null so initFields can add entries; setExtra replaces the map, dropping
     * currentUserId, appType and any virtualCampusCode put there.
     */
    private Map<String, String> extra = new HashMap<String, String>();

    public RequestHeader() {
        initFields();
    }

    /**
     * fastjson reads the bean getters, so renaming or removing a getter changes or drops a key in
     * the posted JSON.
     */
    public String toJson() {
        return JSON.toJSONString(this);
    }

    private void initFields() {
        UserPreferences userPreferences = UserPreferences.getInstance();

        this.protocol = "1.1";

        this.userId = userPreferences.getUserId();
        this.userPassword = userPreferences.getUserPassword();
        this.userNumber = userPreferences.getUserNumber();
        this.collegeCode = userPreferences.getCampusCode();

        // Read from the app's string resources, so getAppContext must already return a context
        // when a header is built.
        this.clientVersion = MicroCampusApp.getAppContext().getString(R.string.app_version);
        this.clientModel = NetworkUtils.getDeviceModel();
        this.clientOs = NetworkUtils.getClientOs();
        this.clientIMEI = NetworkUtils.getIMEI();
        this.clientIMSI = NetworkUtils.getIMSI();
        this.appType = "zsxy";

        // Converted with String.valueOf, so whatever the preference holds is sent as text.
        this.extra.put("currentUserId", String.valueOf(userPreferences.getCurrentUserId()));
        // TextUtils.isEmpty covers null too, so a null or empty code leaves the key out.
        if (!TextUtils.isEmpty(UserPreferences.getInstance().getVirtualCampusCode())) {
            this.extra.put("virtualCampusCode", UserPreferences.getInstance().getVirtualCampusCode());
        }
        // appType is sent twice, at the top level and inside extra, with the same value.
        this.extra.put("appType", "zsxy");
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setCollegeCode(String collegeCode) {
        this.collegeCode = collegeCode;
    }

    public String getCollegeCode() {
        return collegeCode;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getClientModel() {
        return clientModel;
    }

    public void setClientModel(String clientModel) {
        this.clientModel = clientModel;
    }

    public String getClientOs() {
        return clientOs;
    }

    public void setClientOs(String clientOs) {
        this.clientOs = clientOs;
    }

    public String getClientIMEI() {
        return clientIMEI;
    }

    public void setClientIMEI(String clientIMEI) {
        this.clientIMEI = clientIMEI;
    }

    public String getClientIMSI() {
        return clientIMSI;
    }

    public void setClientIMSI(String clientIMSI) {
        this.clientIMSI = clientIMSI;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

}
