/*
 * Image record from Gson whose natural order sorts by createDate, newest first.
 */
package com.minovik.lib.base.bean;

import com.custom.util.jmvc.DateUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/*图片信息*/
public class FindImage implements Serializable, Comparable<FindImage> {

    @Expose
    public String channelName;
    @Expose
    public String channlNo;
    @Expose
    public String createDate;
    @Expose
    public String filename;
    @Expose
    public String imgPath;
    @Expose
    public String termSn;

    /**
     * Reverses chronological order: times 2000 against 1000 give -1, so the later image comes
     * first. A parse failure leaves that time at 0; when this object's date fails, both stay 0 and
     * the result is 0.
     */
    @Override
    public int compareTo(FindImage o) {
        long myTime = 0;
        long otherTime = 0;
        try {
            myTime = DateUtil.getDateByFormat(this.createDate,
                    DateUtil.dateFormatYMDHMS).getTime();
            otherTime = DateUtil.getDateByFormat(o.createDate,
                    DateUtil.dateFormatYMDHMS).getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (myTime > otherTime) {
            return -1;
        } else if (myTime < otherTime) {
            return 1;
        }
        return 0;
    }

}
