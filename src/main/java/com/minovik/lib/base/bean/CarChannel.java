/*
 * Gson-mapped terminal channel; isChecked lacks @Expose, so annotation-only Gson leaves it false.
 */
package com.minovik.lib.base.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CarChannel implements Serializable{
	@Expose
	public String channelNo;//通道号
	@Expose
	public String name;//通道名称
	public boolean isChecked =false;//监控的通道
}
