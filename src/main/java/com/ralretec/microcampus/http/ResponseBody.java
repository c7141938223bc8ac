/*
 * Plain bean that fastjson fills from a server reply in RequestCallback.handleResponse; keys
 * missing from the reply leave fields at their Java defaults.
 */
package com.ralretec.microcampus.http;

import java.util.HashMap;
import java.util.Map;

public class ResponseBody {

    private String protocol;
    private String userName;
    /**
     * To RequestCallback, 0 means failure, so a reply without a command key is treated as an
     * error.
     */
    private int command;
    private int scene;
    private boolean hasUpdate;
    private boolean hasPointsPrompt;
    private int pointsNumber;
    private String pointsMessage;
    /**
     * Used with errorCode to build the AppExceptionHandler when command is 0.
     */
    private String message;
    /**
     * Stays 0 when the reply omits it, even on failure.
     */
    private int errorCode;

    /**
     * Starts empty, so a reply without an extra key still yields a non-null map.
     */
    private Map<String, String> extra = new HashMap<String, String>();

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public boolean getHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public boolean getHasPointsPrompt() {
        return hasPointsPrompt;
    }

    public void setHasPointsPrompt(boolean hasPointsPrompt) {
        this.hasPointsPrompt = hasPointsPrompt;
    }

    public int getPointsNumber() {
        return pointsNumber;
    }

    public void setPointsNumber(int pointsNumber) {
        this.pointsNumber = pointsNumber;
    }

    public String getPointsMessage() {
        return pointsMessage;
    }

    public void setPointsMessage(String pointsMessage) {
        this.pointsMessage = pointsMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
