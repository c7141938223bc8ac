package com.ralretec.microcampus.ui.yixuncard;

import java.util.Date;

public class TradeNotification {

    private String tradeStatus;
    private String totalFee;
    private String subject;
    private String outTradeNo;
    private Date notifyRegTime;
    private String tradeNo;
    private String cardNo;
    private String cardPasswd;
    /**
     * @return the tradeStatus
     */
    public String getTradeStatus() {
        return tradeStatus;
    }
    /**
     * @param tradeStatus the tradeStatus to set
     */
    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
    /**
     * @return the totalFee
     */
    public String getTotalFee() {
        return totalFee;
    }
    /**
     * @param totalFee the totalFee to set
     */
    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }
    /**
     * @return the subject
     */
    public String getSubject() {
        return subject;
    }
    /**
     * @param subject the subject to set
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }
    /**
     * @return the outTradeNo
     */
    public String getOutTradeNo() {
        return outTradeNo;
    }
    /**
     * @param outTradeNo the outTradeNo to set
     */
    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
    /**
     * @return the notifyRegTime
     */
    public Date getNotifyRegTime() {
        return notifyRegTime;
    }
    /**
     * @param notifyRegTime the notifyRegTime to set
     */
    public void setNotifyRegTime(Date notifyRegTime) {
        this.notifyRegTime = notifyRegTime;
    }
    /**
     * @return the tradeNo
     */
    public String getTradeNo() {
        return tradeNo;
    }
    /**
     * @param tradeNo the tradeNo to set
     */
    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
    /**
     * @return the cardNo
     */
    public String getCardNo() {
        return cardNo;
    }
    /**
     * @param cardNo the cardNo to set
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
    /**
     * @return the cardPasswd
     */
    public String getCardPasswd() {
        return cardPasswd;
    }
    /**
     * @param cardPasswd the cardPasswd to set
     */
    public void setCardPasswd(String cardPasswd) {
        this.cardPasswd = cardPasswd;
    }
    
}
