/*
 * Holds connection and video settings: ip, port, video channel count, step interval and network
 * type. No field has @Expose, and the plain public values mirror getters and setters that do no
 * checks, so zero or negative numbers are kept.
 */
package com.minovik.lib.base.bean;

import java.io.Serializable;

public class SettingBean  implements Serializable{
	public String ip;
	public int port;
	public int numbers;//视频路数
	public int interval;//步长
	public int netType;//网络类型

	public int getInterval() {
		return interval;
	}

	public String getIp() {
		return ip;
	}


	public int getNetType() {
		return netType;
	}

	public int getNumbers() {
		return numbers;
	}

	public int getPort() {
		return port;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}

	public void setNumbers(int numbers) {
		this.numbers = numbers;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
