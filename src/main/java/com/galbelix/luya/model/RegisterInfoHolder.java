/*
 * Keeps the registration answers in one process-wide object that the registration screens fill
 * step by step through the setters and read back through the getters. getInstance() hands out the
 * shared object and creates it on first use. getInstance(true) swaps in a new, empty one, so any
 * reference taken earlier still holds the old answers and does not see later writes. Both
 * factories are synchronized on the class, so creating and replacing the instance are ordered
 * across threads, but the setters are not synchronized.
 */
package com.galbelix.luya.model;

/**
 * The registration data being collected, one instance for the whole app. The registration screens
 * keep it as JSON in the preference key_registerinfoholder and read it back from there.
 */
public class RegisterInfoHolder {

    /**
     * The shared instance: null until the first getInstance call, and replaced only when a fresh
     * one is asked for.
     */
    private static RegisterInfoHolder instance;

    private String nickName;

    private String sex;

    private String birthday;

    private String height;

    private String weight;

    private String income;

    private String imgUrl;

    /**
     * interestSex and interestRelationShip have getters but no setters, so nothing in this class
     * ever writes them and they read null unless something fills the fields directly.
     */
    private String interestSex;

    private String interestRelationShip;

    /**
     * layerBean and showLayer are only written here, never read back by this class.
     */
    private User.LayerBean layerBean;

    private Integer showLayer;

    /**
     * Private, so in code getInstance is the only way to obtain an instance.
     */
    private RegisterInfoHolder() {
    }

    public static synchronized RegisterInfoHolder getInstance() {
        // Passes fresh as false, so once an instance exists every call returns that same object.
        return getInstance(false);
    }

    /**
     * With fresh true, the data collected so far is dropped and a new, empty instance is returned.
     */
    public static synchronized RegisterInfoHolder getInstance(boolean fresh) {
        // Example: the first call finds null and creates an instance; a later call with fresh true
        // creates a second one even though the first exists, and the first is then no longer
        // shared.
        if (instance == null || fresh) {
            instance = new RegisterInfoHolder();
        }
        return instance;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getInterestSex() {
        return interestSex;
    }

    public String getInterestRelationShip() {
        return interestRelationShip;
    }

    public void setLayerBean(User.LayerBean layerBean) {
        this.layerBean = layerBean;
    }

    public void setShowLayer(Integer showLayer) {
        this.showLayer = showLayer;
    }
}
