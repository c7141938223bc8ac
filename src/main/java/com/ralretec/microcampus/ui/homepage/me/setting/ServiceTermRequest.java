package com.ralretec.microcampus.ui.homepage.me.setting;

/**
 * 服务条款：与常见问题同一命令（FaqRequest），调用方给出action "2"
 */
public class ServiceTermRequest extends FaqRequest {
}
