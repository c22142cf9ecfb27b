/*
 * Plain record of a video id, an IP address and five ports: command, record, data, talk and back.
 * Every value is stored as a String with no validation, and each getter returns what its setter
 * last stored, or null.
 */
package com.minovik.ivs.bean;

public class Videores {

    private String video_id;
    /**
     * The address and all port values stay as text; a caller needing a numeric port must parse it
     * and handle a null or a non-numeric value.
     */
    private String ip;
    private String commmandport;
    private String recordport;
    private String dataport;
    private String talkport;
    private String backport;

    public String getBackport() {
        return backport;
    }

    public String getCommmandport() {
        return commmandport;
    }

    public String getDataport() {
        return dataport;
    }

    public String getIp() {
        return ip;
    }

    public String getRecordport() {
        return recordport;
    }

    public String getTalkport() {
        return talkport;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setBackport(String backport) {
        this.backport = backport;
    }

    public void setCommmandport(String commmandport) {
        this.commmandport = commmandport;
    }

    public void setDataport(String dataport) {
        this.dataport = dataport;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setRecordport(String recordport) {
        this.recordport = recordport;
    }

    public void setTalkport(String talkport) {
        this.talkport = talkport;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
