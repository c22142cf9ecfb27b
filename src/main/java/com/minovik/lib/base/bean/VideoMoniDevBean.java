/*
 * Gson-mapped device side of a video reply: channel and device id.
 */
package com.minovik.lib.base.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoMoniDevBean implements Serializable {
	@Expose
	public String channel;//设备通道号
	@Expose
	public String id;//设备id

}
