/*
 * Node of the organization tree parsed by Gson, each holding its children array recursively;
 * getTypeToken returns Organization[], so the response parses to an array of root nodes rather
 * than one object.
 */
package com.minovik.lib.base.bean;

import com.custom.util.jmvc.JsonReqUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 组织机构树
 */
public class Organization implements JsonReqUtil.GsonObj, Serializable {
	@Expose
	public String id;
	@Expose
	public Organization[] children;
	@Expose
	public String level;
	@Expose
	public String name;
	@Expose
	public String pId;

	@Override
	public Type getTypeToken() {
		return new TypeToken<Organization[]>() {
		}.getType();
	}

	@Override
	public String getInterface() {
		return "organization/getOrgSimpleTree.dcw";
	}
}
