/*
 * One pushed message with its id and content, filled from matching JSON keys.
 */
package com.evvovio.gnwca.bean;

/**
 * 推送消息
 */
public class MsgBean {
	private int id;
	private String content;

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
