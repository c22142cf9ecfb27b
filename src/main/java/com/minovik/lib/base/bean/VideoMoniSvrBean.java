/*
 * Gson-mapped stream server part of a video reply; each format address and the port stay strings
 * as received.
 */
package com.minovik.lib.base.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class VideoMoniSvrBean implements Serializable {
	@Expose
	public String flv;
	@Expose
	public String flvS;
	@Expose
	public String hls;
	@Expose
	public String ip;
	@Expose
	public String mp4;
	@Expose
	public String port;

	@Expose
	public String rtsp;
	@Expose
	public String ts;
	@Expose
	public String url;



}
