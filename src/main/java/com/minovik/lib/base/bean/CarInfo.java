/*
 * Holds one terminal record from the device list, as an element of CarInfoList.data, and
 * MyNodeBean can carry one through setCarInfo. Every field is marked @Expose, private ones
 * included, since Gson reads fields reflectively regardless of visibility. Public fields can be
 * read directly or through getters, which give the same value; setters overwrite without checks,
 * and codes such as online, status and netType stay raw ints.
 */
package com.minovik.lib.base.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CarInfo implements Serializable {
	@Expose
	public String termSn;//终端唯一标识
	@Expose
	private int typeId;//终端标识
	@Expose
	public String typeName;//终端类型
	@Expose
	private int modelId;//终端型号ID
	@Expose
	public String modelName;//终端型号
	@Expose
	public String nmsName;//网管服务器名称
	@Expose
	private String bindingId;//组织机构ID
	@Expose
	private String bindingName;//组织机构名称
	@Expose
	public int depId;//车队ID
	@Expose
	public String depName;//车队名称
	@Expose
	private int online;//1：在线。0：离线
	@Expose
	private int status;//1：停车，2：行驶
	@Expose
	private int netType;//1：2G，2：3G
	/**
	 * termName has no note of its own; it is exposed to Gson like the other fields, and no method
	 * in this class prints it.
	 */
	@Expose
	private String termName;

	/**
	 * Copies each argument into the field of the same name unchanged, with no validation, so null
	 * strings and out-of-range codes are kept. Gson, finding no no-argument constructor, builds
	 * instances without calling this one, so parsed objects get their values only from the JSON.
	 */
	public CarInfo(String termSn, int typeId, String typeName, int modelId, String modelName, String nmsName, String bindingId,
                   String bindingName, int depId, String depName, int online, int status, int netType,
                   String termName) {
        this.termSn = termSn;
        this.typeId = typeId;
        this.typeName = typeName;
        this.modelId = modelId;
        this.modelName = modelName;
        this.nmsName = nmsName;
        this.bindingId = bindingId;
        this.bindingName = bindingName;
        this.depId = depId;
        this.depName = depName;
        this.online = online;
        this.status = status;
        this.netType = netType;
        this.termName = termName;
	}

	/**
	 * These getters and the setters below are plain accessors; depId, termSn and several others
	 * are also public, so direct writes and setter calls have the same effect.
	 */
	public String getBindingId() {
        return bindingId;
    }

    public String getBindingName() {
        return bindingName;
    }

    public int getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }

    public int getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public int getNetType() {
        return netType;
    }

    public String getNmsName() {
        return nmsName;
    }

    public int getOnline() {
        return online;
    }

    public int getStatus() {
        return status;
    }

    public String getTermName() {
        return termName;
    }

    public String getTermSn() {
        return termSn;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
    }

    public void setBindingName(String bindingName) {
        this.bindingName = bindingName;
    }

    public void setDepId(int depId) {
        this.depId = depId;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setNmsName(String nmsName) {
        this.nmsName = nmsName;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public void setTermSn(String termSn) {
        this.termSn = termSn;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
