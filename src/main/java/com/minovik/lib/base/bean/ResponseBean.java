/*
 * Generic Gson envelope pairing a code and message with a Serializable payload.
 */
package com.minovik.lib.base.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ResponseBean<T extends Serializable> {
	@Expose
	public int code;
	@Expose
	public String msg;
	@Expose
	public T data;
}
