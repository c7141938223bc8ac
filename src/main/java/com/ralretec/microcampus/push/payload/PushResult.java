/*
 * Mutable holder for one push result string, which stays null until setResult is called.
 */
package com.ralretec.microcampus.push.payload;

/**
 * 推送结果信息
 */
public class PushResult {

    /**
     * 推送结果
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
