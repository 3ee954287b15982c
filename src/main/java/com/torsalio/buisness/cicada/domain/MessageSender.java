/*
 * A UserInfo extended with an int header flag and a teach string. toString writes it as JSON.
 */
package com.torsalio.buisness.cicada.domain;

import com.alibaba.fastjson.JSON;
import com.torsalio.http.model.UserInfo;

import java.io.Serializable;

/**
 * 发送者
 * 
 */
public class MessageSender extends UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int isHeader;

	private String teach;

	public int getIsHeader() {

		return isHeader;
	}

	public void setIsHeader(int isHeader) {

		this.isHeader = isHeader;
	}

	public String getTeach() {

		// Returns an empty string in place of null, so callers can use the value without a null
		// check.
		return teach==null?"":teach;
	}

	public void setTeach(String teach) {

		this.teach = teach;
	}

	@Override
	public String toString() {

		return JSON.toJSONString(this);
	}
}
