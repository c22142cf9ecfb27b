/*
 * Gson target for one page of image records: the paging counters total, page, pageSize and records
 * travel with the FindImage rows, and getInterface with getTypeToken tell JsonReqUtil the request
 * path and type.
 */
package com.minovik.lib.base.bean;

import com.custom.util.jmvc.JsonReqUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/*图片信息列表*/
public class FindImagelList implements JsonReqUtil.GsonObj, Serializable {
    @Expose
    public int total;
    @Expose
    public int page;
    @Expose
    public int pageSize;
    @Expose
    public int records;
    @Expose
    public List<FindImage> rows;

    @Override
    public Type getTypeToken() {
        return new TypeToken<FindImagelList>() {
        }.getType();

    }

    @Override
    public String getInterface() {
        return "pic/findImgInfoList.dcw";
    }

}
