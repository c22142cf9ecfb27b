/*
 * Holds two parallel sets of audio stream settings, one for the receive side and one for the send
 * side, each with audio type, sample rate, sample bits, channel count, encode mode, bit rate and
 * termSn. Every value is kept as a String, so numbers arrive and leave as text, and callers parse
 * them. The class has no logic: each getter returns exactly what its setter last stored, or null
 * if nothing was stored.
 */
package com.minovik.ivs.bean;

public class MediaTypeBeen {

    /**
     * Receive-side group; every field starts as null, and no setter checks or converts what it is
     * given.
     */
    private String receiveaudioType;
    private String receivesampRate;
    private String receivesampBit;
    private String receivechnCount;
    private String receiveencodeMode;
    private String receivebitRate;
    private String receivetermSn;


    /**
     * Send-side group, with the same seven settings in the same order as the receive group, so
     * code that fills one side can follow the same pattern for the other.
     */
    private String sendaudioType;
    private String sendsampRate;
    private String sendsampBit;
    private String sendchnCount;
    private String sendencodeMode;
    private String sendbitRate;
    private String sendtermSn;


    /**
     * Getters return the stored reference unchanged; a value never set comes back as null, not as
     * an empty string.
     */
    public String getReceiveaudioType() {
        return receiveaudioType;
    }

    public String getReceivebitRate() {
        return receivebitRate;
    }

    public String getReceivechnCount() {
        return receivechnCount;
    }

    public String getReceiveencodeMode() {
        return receiveencodeMode;
    }

    public String getReceivesampBit() {
        return receivesampBit;
    }

    public String getReceivesampRate() {
        return receivesampRate;
    }

    public String getReceivetermSn() {
        return receivetermSn;
    }

    public String getSendaudioType() {
        return sendaudioType;
    }

    public String getSendbitRate() {
        return sendbitRate;
    }

    public String getSendchnCount() {
        return sendchnCount;
    }

    public String getSendencodeMode() {
        return sendencodeMode;
    }

    public String getSendsampBit() {
        return sendsampBit;
    }

    public String getSendsampRate() {
        return sendsampRate;
    }

    public String getSendtermSn() {
        return sendtermSn;
    }

    /**
     * Setters accept any string, including null or empty, and do not parse it; an invalid number
     * such as a sample rate of "abc" is only noticed by whoever later parses it.
     */
    public void setReceiveaudioType(String receiveaudioType) {
        this.receiveaudioType = receiveaudioType;
    }

    public void setReceivebitRate(String receivebitRate) {
        this.receivebitRate = receivebitRate;
    }

    public void setReceivechnCount(String receivechnCount) {
        this.receivechnCount = receivechnCount;
    }

    public void setReceiveencodeMode(String receiveencodeMode) {
        this.receiveencodeMode = receiveencodeMode;
    }

    public void setReceivesampBit(String receivesampBit) {
        this.receivesampBit = receivesampBit;
    }

    public void setReceivesampRate(String receivesampRate) {
        this.receivesampRate = receivesampRate;
    }

    public void setReceivetermSn(String receivetermSn) {
        this.receivetermSn = receivetermSn;
    }

    public void setSendaudioType(String sendaudioType) {
        this.sendaudioType = sendaudioType;
    }

    public void setSendbitRate(String sendbitRate) {
        this.sendbitRate = sendbitRate;
    }

    public void setSendchnCount(String sendchnCount) {
        this.sendchnCount = sendchnCount;
    }

    public void setSendencodeMode(String sendencodeMode) {
        this.sendencodeMode = sendencodeMode;
    }

    public void setSendsampBit(String sendsampBit) {
        this.sendsampBit = sendsampBit;
    }

    public void setSendsampRate(String sendsampRate) {
        this.sendsampRate = sendsampRate;
    }

    public void setSendtermSn(String sendtermSn) {
        this.sendtermSn = sendtermSn;
    }




}
