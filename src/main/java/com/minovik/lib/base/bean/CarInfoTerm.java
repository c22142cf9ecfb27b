/*
 * Gson-mapped status of one terminal, with every value kept as a raw string except isPosition, a
 * boxed Boolean that stays null when the JSON omits it.
 */
package com.minovik.lib.base.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CarInfoTerm implements Serializable{
	@Expose
	public String termSn;//终端唯一标识
	@Expose
	public String termType;//终端类型
	@Expose
	public String sim;//SIM卡号
	@Expose
	public String simType;//SIM卡类型
	@Expose
	public String online;//在线状态
	@Expose
	public String netType;//接入网络类型 <2G 3G GPRS 3GW E100MS 4G WW>
	@Expose
	public String netModel;//网络制式
	@Expose
	public String csq;//信号强度
	@Expose
	public Boolean isPosition;//是否定位
	@Expose
	public String eswn;//保养时间剩余天数

	/**
	 * Prints every field; string values are quoted but isPosition is not, so a missing value shows
	 * as null without quotes.
	 */
	@Override
	public String toString() {
		return "CarInfoTerm{" +
				"termSn='" + termSn + '\'' +
				", termType='" + termType + '\'' +
				", sim='" + sim + '\'' +
				", simType='" + simType + '\'' +
				", online='" + online + '\'' +
				", netType='" + netType + '\'' +
				", netModel='" + netModel + '\'' +
				", csq='" + csq + '\'' +
				", isPosition=" + isPosition +
				", eswn='" + eswn + '\'' +
				'}';
	}
}
