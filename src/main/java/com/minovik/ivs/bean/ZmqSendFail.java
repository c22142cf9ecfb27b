/*
 * Plain record of two boolean flags, a failure flag and a talk flag, both false until set.
 */
package com.minovik.ivs.bean;

public class ZmqSendFail {

    private boolean isfaild;
    private boolean istalk;

    public boolean isIsfaild() {
        return isfaild;
    }

    public boolean isIstalk() {
        return istalk;
    }

    public void setIsfaild(boolean isfaild) {
        this.isfaild = isfaild;
    }

    public void setIstalk(boolean istalk) {
        this.istalk = istalk;
    }
}
