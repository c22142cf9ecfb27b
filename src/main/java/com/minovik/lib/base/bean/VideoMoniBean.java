/*
 * Gson-mapped video monitoring reply grouping the error, stream address and channel parts with the
 * videoId.
 */
package com.minovik.lib.base.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

//视频监控
public class VideoMoniBean implements Serializable{
	@Expose
	public VideoMoniErrorBean error;//错误信息
	@Expose
	public VideoMoniSvrBean svr;//流地址
	@Expose
	public VideoMoniDevBean dev;//通道信息

	@Expose
	public String videoId;//videoid 断开视频时必要项

}
