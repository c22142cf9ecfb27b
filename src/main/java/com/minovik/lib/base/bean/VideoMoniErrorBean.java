/*
 * Gson-mapped error part of a video reply: numeric code and description.
 */
package com.minovik.lib.base.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoMoniErrorBean implements Serializable {
	@Expose
	public int errorcode;//错误代码id
	@Expose
	public String errormsg;//错误描述

}
