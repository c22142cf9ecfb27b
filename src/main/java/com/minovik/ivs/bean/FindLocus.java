/*
 * Holds one point of a track, with time, position, speed and vehicle fields, as seventeen private
 * String fields with plain getters and setters. toString prints all the fields. The class
 * implements Serializable, so instances can go through Java serialization or an Android Intent
 * extra, and FindLocusList groups them in an ArrayList. Every value, numeric ones included, is
 * kept as text, so any arithmetic or map use must parse it first.
 */
package com.minovik.ivs.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes that value, and bytes serialized before the change will no longer
 * deserialize into this class.
 */
public class FindLocus implements Serializable {
    /**
     * The underscore spellings carry through to the accessor names, such as getVehicle_id, so
     * renaming a field means renaming its getter and setter as well.
     */
    private String id;
    private String vehicle_id;
    private String vin;
    private String color_id;
    private String color_name;
    private String alarm_type;
    private String status;
    private String time;
    /**
     * latitude, longitude, altitude, direction and speed are Strings, so a value such as "30.5"
     * needs Double.parseDouble before use. A null value makes that call throw
     * NullPointerException, and an empty one makes it throw NumberFormatException.
     */
    private String latitude;
    private String longitude;
    private String altitude;
    private String direction;
    private String speed;
    private String driverName;
    private String oilmass;
    private String mileage;
    private String add_speed;


    /**
     * Prints each field in single quotes in declaration order, and a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "FindLocus{" +
                "id='" + id + '\'' +
                ", vehicle_id='" + vehicle_id + '\'' +
                ", vin='" + vin + '\'' +
                ", color_id='" + color_id + '\'' +
                ", color_name='" + color_name + '\'' +
                ", alarm_type='" + alarm_type + '\'' +
                ", status='" + status + '\'' +
                ", time='" + time + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", altitude='" + altitude + '\'' +
                ", direction='" + direction + '\'' +
                ", speed='" + speed + '\'' +
                ", driverName='" + driverName + '\'' +
                ", oilmass='" + oilmass + '\'' +
                ", mileage='" + mileage + '\'' +
                ", add_speed='" + add_speed + '\'' +
                '}';
    }

    /**
     * Each getter below returns its field and each setter overwrites it with no checking, so nulls
     * are stored as given.
     */
    public String getAdd_speed() {
        return add_speed;
    }

    public void setAdd_speed(String add_speed) {
        this.add_speed = add_speed;
    }

    public String getAlarm_type() {
        return alarm_type;
    }

    public void setAlarm_type(String alarm_type) {
        this.alarm_type = alarm_type;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getColor_id() {
        return color_id;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public String getColor_name() {
        return color_name;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getOilmass() {
        return oilmass;
    }

    public void setOilmass(String oilmass) {
        this.oilmass = oilmass;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
