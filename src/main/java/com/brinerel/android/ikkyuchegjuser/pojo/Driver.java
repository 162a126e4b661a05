/*
 * Holds one driver's profile, contact, account and current position as plain fields with getters
 * and setters. No method computes or checks anything. Each getter returns exactly what the last
 * setter stored, or the Java default (0, 0.0, false-free null for objects) if that setter was
 * never called. The star field is public and has no accessor, so callers read and write it
 * directly.
 */
package com.brinerel.android.ikkyuchegjuser.pojo;

public class Driver {
    /**
     * Primitive int, so an id that was never set reads as 0 rather than null.
     */
    private int id;
    private String driverName;
    private int designatedCount;//代驾次数
    private int experienceYear;//工作年限
    public int star;
    private String cellphone;
    /**
     * Held as a String, not a boolean, so callers compare its text rather than test a flag.
     */
    private String isSMSChecked;
    /**
     * A boxed Boolean has three states: null until set, then true or false. Unboxing a null value
     * into a primitive boolean throws NullPointerException.
     */
    private Boolean workState;
    private String alipayAccount;
    private String imageUrl;
    private String password;
    private int driverType;//司机类型
    private String driverToken;//司机Token
    private String numID;//身份证号码
    private int factoryId;//工厂ID

    public int getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(int factoryId) {
        this.factoryId = factoryId;
    }

    public String getNumID() {
        return numID;
    }

    public void setNumID(String numID) {
        this.numID = numID;
    }

    public String getDriverToken() {
        return driverToken;
    }

    public void setDriverToken(String driverToken) {
        this.driverToken = driverToken;
    }

    public int getDriverType() {
        return driverType;
    }

    public void setDriverType(int driverType) {
        this.driverType = driverType;
    }

    public String getIsSMSChecked() {
        return isSMSChecked;
    }

    public void setIsSMSChecked(String isSMSChecked) {
        this.isSMSChecked = isSMSChecked;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Longitude and latitude default to 0.0 until set, which is itself a valid coordinate. An
     * unset position therefore looks the same as a position at 0, 0.
     */
    private double nowLng;
    private double nowLat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public int getDesignatedCount() {
        return designatedCount;
    }

    public void setDesignatedCount(int designatedCount) {
        this.designatedCount = designatedCount;
    }

    public int getExperienceYear() {
        return experienceYear;
    }

    public void setExperienceYear(int experienceYear) {
        this.experienceYear = experienceYear;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    /**
     * Returns the boxed value, which may be null. Assign it to a Boolean, not a boolean, unless it
     * is known to be set.
     */
    public Boolean getWorkState() {
        return workState;
    }

    public void setWorkState(Boolean workState) {
        this.workState = workState;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public double getNowLng() {
        return nowLng;
    }

    public void setNowLng(double nowLng) {
        this.nowLng = nowLng;
    }

    public double getNowLat() {
        return nowLat;
    }

    public void setNowLat(double nowLat) {
        this.nowLat = nowLat;
    }
}
