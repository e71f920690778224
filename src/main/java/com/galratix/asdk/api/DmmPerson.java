/*
 * Models one user profile decoded from JSON by JSONIC, where each plain property is mapped by
 * JSONHint to its same-named key except app, which maps to "hasApp". Addresses are handled apart:
 * the plain setter is hidden from JSONIC, and the nested JsonObject subclass instead receives the
 * raw "addresses" text and turns either a JSON array or a single object into a list. Decoding
 * therefore targets DmmPerson.JsonObject when addresses are needed.
 */
package com.galratix.asdk.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;
import net.arnx.jsonic.TypeReference;

/**
 * ユーザーの情報
 */
public class DmmPerson implements Serializable {

    private static final long serialVersionUID = 5484786612278276325L;
    private String aboutMe;
    private List<DmmAddress> addresses;
    /**
     * Age, gender and similar values are kept as strings exactly as sent; no parsing or range
     * check happens here.
     */
    private String age;
    /**
     * Boolean rather than boolean, so an absent "hasApp" stays null and is distinct from false.
     */
    private Boolean app;
    /**
     * JSONIC converts birthday to a Date; it stays null when the key is missing.
     */
    private Date birthday;
    private String bloodType;
    private String displayName;
    private String gender;
    private String grade;
    private String id;
    private String nickname;
    /**
     * Four thumbnail URLs are kept side by side; nothing here picks one or falls back from one
     * size to another.
     */
    private String thumbnailUrl;
    private String thumbnailUrlHuge;
    private String thumbnailUrlLarge;
    private String thumbnailUrlSmall;
    private String userType;


	@JSONHint(name="aboutMe")
    public String getAboutMe() {
        return this.aboutMe;
    }


	@JSONHint(name="addresses")
    public List<DmmAddress> getAddresses() {
        return this.addresses;
    }


	@JSONHint(name="age")
    public String getAge() {
        return this.age;
    }


	@JSONHint(name="hasApp")
    public Boolean getApp() {
        return this.app;
    }


	@JSONHint(name="birthday")
    public Date getBirthday() {
        return this.birthday;
    }


	@JSONHint(name="bloodType")
    public String getBloodType() {
        return this.bloodType;
    }


	@JSONHint(name="displayName")
    public String getDisplayName() {
        return this.displayName;
    }


	@JSONHint(name="gender")
    public String getGender() {
        return this.gender;
    }


	@JSONHint(name="grade")
    public String getGrade() {
        return this.grade;
    }


	@JSONHint(name="id")
    public String getId() {
        return this.id;
    }


	@JSONHint(name="nickname")
    public String getNickname() {
        return this.nickname;
    }


	@JSONHint(name="thumbnailUrl")
    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }


	@JSONHint(name="thumbnailUrlHuge")
    public String getThumbnailUrlHuge() {
        return this.thumbnailUrlHuge;
    }


	@JSONHint(name="thumbnailUrlLarge")
    public String getThumbnailUrlLarge() {
        return this.thumbnailUrlLarge;
    }


	@JSONHint(name="thumbnailUrlSmall")
    public String getThumbnailUrlSmall() {
        return this.thumbnailUrlSmall;
    }


	@JSONHint(name="userType")
    public String getUserType() {
        return this.userType;
    }


	@JSONHint(name="aboutMe")
    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }


    /**
     * JsonObject.setAddressesJson fills addresses through this setter for both array and
     * single-object input; JSONIC itself does not use it, so "addresses" reaches setAddressesJson.
     */
    @JSONHint(ignore = true)
    public void setAddresses(List<DmmAddress> addresses) {
        this.addresses = addresses;
    }


	@JSONHint(name="age")
    public void setAge(String age) {
        this.age = age;
    }


	@JSONHint(name="hasApp")
    public void setApp(Boolean app) {
        this.app = app;
    }


	@JSONHint(name="birthday")
    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }


	@JSONHint(name="bloodType")
    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }


	@JSONHint(name="displayName")
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


	@JSONHint(name="gender")
    public void setGender(String gender) {
        this.gender = gender;
    }


	@JSONHint(name="grade")
    public void setGrade(String grade) {
        this.grade = grade;
    }


	@JSONHint(name="id")
    public void setId(String id) {
        this.id = id;
    }


	@JSONHint(name="nickname")
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


	@JSONHint(name="thumbnailUrl")
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }


	@JSONHint(name="thumbnailUrlHuge")
    public void setThumbnailUrlHuge(String thumbnailUrlHuge) {
        this.thumbnailUrlHuge = thumbnailUrlHuge;
    }


	@JSONHint(name="thumbnailUrlLarge")
    public void setThumbnailUrlLarge(String thumbnailUrlLarge) {
        this.thumbnailUrlLarge = thumbnailUrlLarge;
    }


	@JSONHint(name="thumbnailUrlSmall")
    public void setThumbnailUrlSmall(String thumbnailUrlSmall) {
        this.thumbnailUrlSmall = thumbnailUrlSmall;
    }


	@JSONHint(name="userType")
    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * JSONデシリアライズ用クラス
     * addresses を配列・単一オブジェクトのどちらの形式でも受け取る
     */
    public static class JsonObject extends DmmPerson {
        /**
         * serialized=true makes JSONIC pass the "addresses" value as its raw JSON text instead of
         * decoding it, so this method decides the shape; a null value leaves the addresses as they
         * were.
         */
        @JSONHint(name = "addresses", serialized = true)
        public void setAddressesJson(String addressesJson) {
            if (addressesJson != null) {
                String trimmed = addressesJson.trim();
                // Only a leading "[" after trimming selects the list path; for "[{…},{…}]" the
                // result is a two-element list of DmmAddress.
                if (trimmed.startsWith("[")) {
                    setAddresses(JSON.decode(trimmed, new TypeReference<ArrayList<DmmAddress>>(){}));
                } else {
                    // Any other text is treated as one object: a fresh list replaces any earlier
                    // addresses and receives that single decoded DmmAddress, so "{…}" yields a
                    // one-element list.
                    setAddresses(new ArrayList<DmmAddress>());
                    DmmAddress address = JSON.decode(addressesJson, DmmAddress.class);
                    // Adding through getAddresses works because the line above has just set a new
                    // mutable ArrayList.
                    getAddresses().add(address);
                }
            }
        }

    }
}
