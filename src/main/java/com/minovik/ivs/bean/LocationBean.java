/*
 * Holds one location record as a Serializable value. Coordinates, speed and direction are numbers,
 * while names, ids and the GPS time are strings. Instances can only be built through the
 * twenty-argument constructor, since no no-argument constructor is declared, and setters can then
 * change any field. getGpsTime is the only accessor that transforms its field: it passes the raw
 * string to DateUtil.gpsTimeToTime with the pattern yyyy-MM-dd HH:mm:ss, whereas setGpsTime stores
 * its argument unchanged.
 */
package com.minovik.ivs.bean;

import com.minovik.ivs.utils.DateUtil;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives it from the class shape. Changing fields or
 * their types makes earlier serialized forms unreadable.
 */
public class LocationBean implements Serializable {
    private String online;
    private int status;
    private String gpsTime;
    private double latitude;
    private double longitude;
    private String longitudeType;
    private String latitudeType;
    private double speed;
    private int direction;
    private int departId;
    private String departName;
    private String termSn;
    private String bindingId;
    private String bindingName;
    private String id;
    private String address;
    private String typeName;
    private String modelId;
    private String modelName;
    private String nmsName;

    /**
     * Parameters are assigned one to one in declaration order. Swapping two arguments of the same
     * type still compiles and stores them in the wrong fields; examples are latitude and
     * longitude, or any two of the many String ids and names.
     */
    public LocationBean(String online, int status, String gpsTime, double latitude, double
            longitude, String longitudeType, String latitudeType, double speed, int direction,
            int departId, String departName, String termSn, String bindingId, String bindingName,
            String id, String address, String typeName, String modelId, String modelName, String nmsName
    ) {
        this.online = online;
        this.status = status;
        this.gpsTime = gpsTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.longitudeType = longitudeType;
        this.latitudeType = latitudeType;
        this.speed = speed;
        this.direction = direction;
        this.departId = departId;
        this.departName = departName;
        this.termSn = termSn;
        this.bindingId = bindingId;
        this.bindingName = bindingName;
        this.id = id;
        this.address = address;
        this.typeName = typeName;
        this.modelId = modelId;
        this.modelName = modelName;
        this.nmsName = nmsName;

    }

    /**
     * Prints numeric fields bare and String fields in single quotes. It reads gpsTime directly, so
     * the text shows the raw stored value, not the one getGpsTime returns.
     */
    @Override
    public String toString() {
        return "LocationBean{" +
                "online='" + online + '\'' +
                ", status=" + status +
                ", gpsTime='" + gpsTime + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", longitudeType='" + longitudeType + '\'' +
                ", latitudeType='" + latitudeType + '\'' +
                ", speed=" + speed +
                ", direction=" + direction +
                ", departId=" + departId +
                ", departName='" + departName + '\'' +
                ", termSn='" + termSn + '\'' +
                ", bindingId='" + bindingId + '\'' +
                ", bindingName='" + bindingName + '\'' +
                ", id='" + id + '\'' +
                ", address='" + address + '\'' +
                ", typeName='" + typeName + '\'' +
                ", modelId='" + modelId + '\'' +
                ", modelName='" + modelName + '\'' +
                ", nmsName='" + nmsName + '\'' +
                '}';
    }

    /**
     * Concatenating with "" turns a null gpsTime into the string "null", so DateUtil always
     * receives a non-null argument. The result comes from DateUtil rather than from the field, so
     * passing it back to setGpsTime replaces the raw value with whatever that method returned.
     */
    public String getGpsTime() {
        return DateUtil.gpsTimeToTime(""+gpsTime,"yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The remaining getters return their fields unchanged, so doubles and ints come back exactly
     * as given to the constructor or a setter.
     */
    public String getAddress() {
        return address;
    }

    public String getBindingId() {
        return bindingId;
    }

    public String getBindingName() {
        return bindingName;
    }

    public int getDepartId() {
        return departId;
    }

    public String getDepartName() {
        return departName;
    }

    public int getDirection() {
        return direction;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLatitudeType() {
        return latitudeType;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLongitudeType() {
        return longitudeType;
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public String getNmsName() {
        return nmsName;
    }

    public String getOnline() {
        return online;
    }

    public double getSpeed() {
        return speed;
    }

    public int getStatus() {
        return status;
    }

    public String getTermSn() {
        return termSn;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
    }

    public void setBindingName(String bindingName) {
        this.bindingName = bindingName;
    }

    public void setDepartId(int departId) {
        this.departId = departId;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Stores the value as given, and conversion happens only when it is read through getGpsTime.
     */
    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLatitudeType(String latitudeType) {
        this.latitudeType = latitudeType;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLongitudeType(String longitudeType) {
        this.longitudeType = longitudeType;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setNmsName(String nmsName) {
        this.nmsName = nmsName;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTermSn(String termSn) {
        this.termSn = termSn;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
