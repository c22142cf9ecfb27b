/*
 * Holds a record of twenty-five private String fields and lets Android pass it between components
 * as a Parcelable. The fields include person details, picture paths and car data. The Parcel
 * constructor and writeToParcel handle the fields in their declaration order, from id first to
 * imgPath last, so a parceled instance comes back with every field in place. Access is only
 * through plain getters and setters, which neither validate nor convert. toString lists every
 * field for logging.
 */
package com.minovik.ivs.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceInfo implements Parcelable {
    /**
     * Every field is a String, including sex and age, so each prints in single quotes, and a null
     * field prints as 'null'.
     */
    @Override
    public String toString() {
        return "FaceInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", galleryType='" + galleryType + '\'' +
                ", faceName='" + faceName + '\'' +
                ", facePicPath='" + facePicPath + '\'' +
                ", facePicName='" + facePicName + '\'' +
                ", sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                ", height='" + height + '\'' +
                ", originalFaceFilePath='" + originalFaceFilePath + '\'' +
                ", tel='" + tel + '\'' +
                ", idCard='" + idCard + '\'' +
                ", address='" + address + '\'' +
                ", occupation='" + occupation + '\'' +
                ", physicalFeatures='" + physicalFeatures + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", remarks='" + remarks + '\'' +
                ", faceMd5='" + faceMd5 + '\'' +
                ", carNumber='" + carNumber + '\'' +
                ", carPicPath='" + carPicPath + '\'' +
                ", carPicName='" + carPicName + '\'' +
                ", carNumberColor='" + carNumberColor + '\'' +
                ", matchingFilePath='" + matchingFilePath + '\'' +
                ", imgPath='" + imgPath + '\'' +
                '}';
    }
    /**
     * Reads twenty-five strings in the order writeToParcel wrote them. A Parcel stores no field
     * names, so a line added, dropped or moved here without the same change in writeToParcel
     * shifts all later values into the wrong fields.
     */
    protected FaceInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        galleryType = in.readString();
        faceName = in.readString();
        facePicPath = in.readString();
        facePicName = in.readString();
        // sex and age are read as strings to match writeToParcel. Turning either into an int on
        // one side only would misalign the rest of the Parcel.
        sex = in.readString();
        age = in.readString();
        height = in.readString();
        originalFaceFilePath = in.readString();
        tel = in.readString();
        idCard = in.readString();
        address = in.readString();
        occupation = in.readString();
        physicalFeatures = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        remarks = in.readString();
        faceMd5 = in.readString();
        carNumber = in.readString();
        carPicPath = in.readString();
        carPicName = in.readString();
        carNumberColor = in.readString();
        matchingFilePath = in.readString();
        imgPath = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR when rebuilding FaceInfo
     * objects, so it cannot be renamed.
     */
    public static final Creator<FaceInfo> CREATOR = new Creator<FaceInfo>() {
        @Override
        public FaceInfo createFromParcel(Parcel in) {
            return new FaceInfo(in);
        }

        @Override
        public FaceInfo[] newArray(int size) {
            return new FaceInfo[size];
        }
    };

    /**
     * Each getter and setter below reads or replaces one field directly, so null and empty strings
     * pass through unchecked.
     */
    public String getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCarNumberColor() {
        return carNumberColor;
    }

    public String getCarPicName() {
        return carPicName;
    }

    public String getCarPicPath() {
        return carPicPath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFaceMd5() {
        return faceMd5;
    }

    public String getFaceName() {
        return faceName;
    }

    public String getFacePicName() {
        return facePicName;
    }

    public String getFacePicPath() {
        return facePicPath;
    }

    public String getGalleryType() {
        return galleryType;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getMatchingFilePath() {
        return matchingFilePath;
    }

    public String getName() {
        return name;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getOriginalFaceFilePath() {
        return originalFaceFilePath;
    }

    public String getPhysicalFeatures() {
        return physicalFeatures;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSex() {
        return sex;
    }

    public String getTel() {
        return tel;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCarNumberColor(String carNumberColor) {
        this.carNumberColor = carNumberColor;
    }

    public void setCarPicName(String carPicName) {
        this.carPicName = carPicName;
    }

    public void setCarPicPath(String carPicPath) {
        this.carPicPath = carPicPath;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFaceMd5(String faceMd5) {
        this.faceMd5 = faceMd5;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public void setFacePicName(String facePicName) {
        this.facePicName = facePicName;
    }

    public void setFacePicPath(String facePicPath) {
        this.facePicPath = facePicPath;
    }

    public void setGalleryType(String galleryType) {
        this.galleryType = galleryType;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setMatchingFilePath(String matchingFilePath) {
        this.matchingFilePath = matchingFilePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setOriginalFaceFilePath(String originalFaceFilePath) {
        this.originalFaceFilePath = originalFaceFilePath;
    }

    public void setPhysicalFeatures(String physicalFeatures) {
        this.physicalFeatures = physicalFeatures;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The fields are declared after the methods, which Java allows. Their order matches the Parcel
     * order, so this block serves as the checklist for keeping both Parcel methods in step.
     */
    private String id;
    private String name;
    private String galleryType;
    private String faceName;
    private String facePicPath;
    private String facePicName;
    private String sex;
    private String age;
    private String height;
    private String originalFaceFilePath;
    private String tel;
    private String idCard;
    private String address;
    private String occupation;
    private String physicalFeatures;
    private String createTime;
    private String updateTime;
    private String remarks;
    private String faceMd5;
    private String carNumber;
    private String carPicPath;
    private String carPicName;
    private String carNumberColor;
    private String matchingFilePath;
    private String imgPath;

    /**
     * Returns 0 because no field is a file descriptor, the case this bitmask exists to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field null. writeString and readString carry nulls through, so such an instance
     * parcels and unparcels without error.
     */
    public FaceInfo() {

    }

    /**
     * Writes the same twenty-five fields in the same order that the Parcel constructor reads them.
     * flags is ignored, so the output is the same for every flags value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(galleryType);
        parcel.writeString(faceName);
        parcel.writeString(facePicPath);
        parcel.writeString(facePicName);
        parcel.writeString(sex);
        parcel.writeString(age);
        parcel.writeString(height);
        parcel.writeString(originalFaceFilePath);
        parcel.writeString(tel);
        parcel.writeString(idCard);
        parcel.writeString(address);
        parcel.writeString(occupation);
        parcel.writeString(physicalFeatures);
        parcel.writeString(createTime);
        parcel.writeString(updateTime);
        parcel.writeString(remarks);
        parcel.writeString(faceMd5);
        parcel.writeString(carNumber);
        parcel.writeString(carPicPath);
        parcel.writeString(carPicName);
        parcel.writeString(carNumberColor);
        parcel.writeString(matchingFilePath);
        parcel.writeString(imgPath);

    }
}
