/*
 * Plain mutable holder for one push message: its content, the title shown in the prompt and a
 * command string. Each field is read and written only through its own getter and setter, with no
 * checks, so any of them stays null until it is set.
 */
package com.ralretec.microcampus.push.payload;

public class PushMessage {
    /**
     * 内容
     */
    private String content;
    /**
     * 推送消息提示标题
     */
    private String title;
    /**
     * 推送消息指令
     */
    private String command;

    /**
     * 内容
     *
     * @return
     */
    public String getContent() {
        return content;
    }

    /**
     * 内容
     *
     * @param content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 推送消息提示标题
     *
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 推送消息提示标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 推送消息指令
     */
    public String getCommand() {
        return command;
    }

    /**
     * 推送消息指令
     */
    public void setCommand(String command) {
        this.command = command;
    }
}
