/*
 * Holds one alarm record as twenty-five public fields, mostly strings, and lets Android pass it
 * between components as a Parcelable. The Parcel constructor and writeToParcel visit the fields in
 * one fixed order, so CREATOR reads back exactly the field set that writeToParcel wrote. The
 * fields are public and also have getters and setters, so callers may use either style. The
 * getters and setters add no checks or conversion. toString prints every field for logging.
 */
package com.minovik.ivs.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements Parcelable so that Android can carry instances in Intents and Bundles through
 * writeToParcel and the static CREATOR field.
 */
public class AiAlarm implements Parcelable {
    public String type;
    public String faceNumber;
    public String datetime;
    public String srcPath;
    public String dstPath;
    public String matchedDegree;
    public String name;
    public String latitude;
    public String longitude;
    public String locationDesc;
    /**
     * sex and age are the only int fields and stay 0 until set, while every String field starts as
     * null.
     */
    public int sex;
    public int age;
    /**
     * height is a String, unlike age, so the Parcel methods move it with writeString and
     * readString rather than writeInt and readInt.
     */
    public String height;
    public String feature;
    public String mobile;
    public String idCardNumber;
    public String address;
    public String job;
    public String remarks;
    public String ftpPath;
    public String ftpip;
    public String ftpPort;
    public String ftpUser;
    public String ftpPwd;
    public String ftpMd5;

    /**
     * Wraps each String field in single quotes but prints sex and age bare. A null String field
     * appears as 'null', because Java string concatenation renders a null reference that way.
     */
    @Override
    public String toString() {
        return "AiAlarm{" +
                "type='" + type + '\'' +
                ", faceNumber='" + faceNumber + '\'' +
                ", datetime='" + datetime + '\'' +
                ", srcPath='" + srcPath + '\'' +
                ", dstPath='" + dstPath + '\'' +
                ", matchedDegree='" + matchedDegree + '\'' +
                ", name='" + name + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", locationDesc='" + locationDesc + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", height='" + height + '\'' +
                ", feature='" + feature + '\'' +
                ", mobile='" + mobile + '\'' +
                ", idCardNumber='" + idCardNumber + '\'' +
                ", address='" + address + '\'' +
                ", job='" + job + '\'' +
                ", remarks='" + remarks + '\'' +
                ", ftpPath='" + ftpPath + '\'' +
                ", ftpip='" + ftpip + '\'' +
                ", ftpPort='" + ftpPort + '\'' +
                ", ftpUser='" + ftpUser + '\'' +
                ", ftpPwd='" + ftpPwd + '\'' +
                ", ftpMd5='" + ftpMd5 + '\'' +
                '}';
    }

    /**
     * Leaves every field at its default, so parceling such an instance writes nulls and zeros, and
     * the Parcel constructor reads them back unchanged.
     */
    public AiAlarm() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: ten strings, two ints, then
     * thirteen strings. A Parcel stores no field names, so a line inserted, removed or reordered
     * here without the matching change there shifts every later value into the wrong field, or
     * reads an int where a string was written.
     */
    protected AiAlarm(Parcel in) {
        type = in.readString();
        faceNumber = in.readString();
        datetime = in.readString();
        srcPath = in.readString();
        dstPath = in.readString();
        matchedDegree = in.readString();
        name = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        locationDesc = in.readString();
        // These two readInt calls must line up with the writeInt calls for sex and age, and any
        // String field moved across them breaks the layout.
        sex = in.readInt();
        age = in.readInt();
        height = in.readString();
        feature = in.readString();
        mobile = in.readString();
        idCardNumber = in.readString();
        address = in.readString();
        job = in.readString();
        remarks = in.readString();
        ftpPath = in.readString();
        ftpip = in.readString();
        ftpPort = in.readString();
        ftpUser = in.readString();
        ftpPwd = in.readString();
        ftpMd5 = in.readString();
    }

    /**
     * writeString accepts null and readString returns it as null, so unset String fields survive
     * the round trip. flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(faceNumber);
        dest.writeString(datetime);
        dest.writeString(srcPath);
        dest.writeString(dstPath);
        dest.writeString(matchedDegree);
        dest.writeString(name);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(locationDesc);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeString(height);
        dest.writeString(feature);
        dest.writeString(mobile);
        dest.writeString(idCardNumber);
        dest.writeString(address);
        dest.writeString(job);
        dest.writeString(remarks);
        dest.writeString(ftpPath);
        dest.writeString(ftpip);
        dest.writeString(ftpPort);
        dest.writeString(ftpUser);
        dest.writeString(ftpPwd);
        dest.writeString(ftpMd5);
    }

    /**
     * Returns 0 because no field holds a file descriptor, the one case this bitmask is used to
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the exact name CREATOR when rebuilding AiAlarm objects, so it
     * must stay public, static and final under that name.
     */
    public static final Creator<AiAlarm> CREATOR = new Creator<AiAlarm>() {
        @Override
        public AiAlarm createFromParcel(Parcel in) {
            return new AiAlarm(in);
        }

        @Override
        public AiAlarm[] newArray(int size) {
            return new AiAlarm[size];
        }
    };

    /**
     * The getters and setters below read or replace one field directly with no validation. Because
     * the fields are also public, a setter is not the only way a value can change.
     */
    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDstPath() {
        return dstPath;
    }

    public String getFaceNumber() {
        return faceNumber;
    }

    public String getFeature() {
        return feature;
    }

    public String getFtpMd5() {
        return ftpMd5;
    }

    public String getFtpPath() {
        return ftpPath;
    }

    public String getFtpPort() {
        return ftpPort;
    }

    public String getFtpPwd() {
        return ftpPwd;
    }

    public String getFtpUser() {
        return ftpUser;
    }

    public String getFtpip() {
        return ftpip;
    }

    public String getHeight() {
        return height;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getJob() {
        return job;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocationDesc() {
        return locationDesc;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMatchedDegree() {
        return matchedDegree;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getSex() {
        return sex;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDstPath(String dstPath) {
        this.dstPath = dstPath;
    }

    public void setFaceNumber(String faceNumber) {
        this.faceNumber = faceNumber;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setFtpMd5(String ftpMd5) {
        this.ftpMd5 = ftpMd5;
    }

    public void setFtpPath(String ftpPath) {
        this.ftpPath = ftpPath;
    }

    public void setFtpPort(String ftpPort) {
        this.ftpPort = ftpPort;
    }

    public void setFtpPwd(String ftpPwd) {
        this.ftpPwd = ftpPwd;
    }

    public void setFtpUser(String ftpUser) {
        this.ftpUser = ftpUser;
    }

    public void setFtpip(String ftpip) {
        this.ftpip = ftpip;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocationDesc(String locationDesc) {
        this.locationDesc = locationDesc;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMatchedDegree(String matchedDegree) {
        this.matchedDegree = matchedDegree;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public void setType(String type) {
        this.type = type;
    }
}
