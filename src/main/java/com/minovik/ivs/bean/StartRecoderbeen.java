/*
 * Plain mutable record of a talk flag, a code string and a talk id, which default to false, null
 * and null until set.
 */
package com.minovik.ivs.bean;

public class StartRecoderbeen {

    private boolean istalk;
    private String code;
    private String talkid;

    public String getCode() {
        return code;
    }

    public String getTalkid() {
        return talkid;
    }

    public boolean isIstalk() {
        return istalk;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIstalk(boolean istalk) {
        this.istalk = istalk;
    }

    public void setTalkid(String talkid) {
        this.talkid = talkid;
    }
}
