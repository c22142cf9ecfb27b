package com.minovik.lib.base.bean;

import com.custom.util.jmvc.JsonReqUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

//终端通道号列表
public class CarChannelList implements JsonReqUtil.GsonObj, Serializable {
	@Expose
	public String errorCode; /* 错误码 */
	@Expose
	public int total; /* 记录总条数 */
	@Expose
	public String fepIp; /* fep ip */
	/**
	 * Both ports arrive as strings; parse them before any numeric use.
	 */
	@Expose
	public String fepPort; /* fep 端口 */
	@Expose
	public String svrIp; /* svr ip */
	@Expose
	public String svrPort; /* svr 端口 */
	@Expose
	public String videoId; /* 视频流Id */
	@Expose
	public List<CarChannel> channelList;
	@Expose
	public int records; /* 页面 */
	/**
	 * Only the size of channelList is printed, not its elements; a response without the list
	 * prints null.
	 */
	@Override
	public String toString() {
		return "CarChannelList{" +
				"errorCode='" + errorCode + '\'' +
				", total=" + total +
				", fepIp='" + fepIp + '\'' +
				", fepPort='" + fepPort + '\'' +
				", svrIp='" + svrIp + '\'' +
				", svrPort='" + svrPort + '\'' +
				", videoId='" + videoId + '\'' +
				", channelList长度=" + (channelList == null ? null : channelList.size()) +
				", records=" + records +
				'}';
	}

	/**
	 * Full runtime type Gson parses this response into, including the List<CarChannel> element
	 * type.
	 */
	@Override
    public Type getTypeToken() {
        return new TypeToken<CarChannelList>() {}.getType();
    }

    /**
     * Relative request path this response type is bound to.
     */
    @Override
    public String getInterface() {
        return "term/getiScanRes.dcw";              
    }

}
