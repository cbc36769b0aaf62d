/*
 * User account record with public fields plus getters; only platform, userId, username, password,
 * loginType and token have setters. Values that look numeric in the sample, such as registerTime
 * and timestamp, are kept as strings. toString prints a subset of the fields with password and
 * token masked.
 */
package com.bravito.bean;

public class ModoUserinfoBean {

    /**
     * Typed as Object, so its content depends on what the parser produced for the value, and
     * callers must inspect or cast it.
     */
    public Object getAppIdList() {
        return appIdList;
    }

    private Object appIdList;

    public String getUserValue() {
        return userValue;
    }

    /**
     * Private, with a getter but no setter, so only reflection-based population can fill it.
     */
    private String userValue;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    private String platform;

    /**
     * appIdList :
     * birthday :
     * country :
     * deviceId : 0
     * gender : 0
     * headImage :
     * loginType : appusername
     * nickname :
     * password :
     * phone :
     * registerTime : 1655622917
     * timestamp : 1655692769
     * updateTime : 1655622917
     * username : user001
     */


    public String updateTime;
    public String headImage;
    public String unionId;
    public String country;
    public String birthday;
    /**
     * A primitive int, so a missing gender reads 0, the same as the sample value; isNameAuth below
     * is an Integer and can be null instead.
     */
    public int gender;
    public Object userBind;
    public String registerTime;
    public String deviceId;
    public String nickname;
    public String username;
    public String userId;
    public String openId;
    public String phone;
    public String headImgUrl;
    public String password;
    public Integer isNameAuth;
    public String token;


    public String loginType;

    public String signature;
    public String timestamp;

    public String getUpdateTime() {
        return updateTime;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getCountry() {
        return country;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public Object getUserBind() {
        return userBind;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * The accessor uses NickName casing while the field is nickname; getUserName and username
     * follow the same pattern.
     */
    public String getNickName() {
        return nickname;
    }

    public String getUserName() {
        return username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getPassword() {
        return password;
    }

    public Integer getIsNameAuth() {
        return isNameAuth;
    }

    public String getToken() {
        return token;
    }

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setUserName(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * password and token always print as ***, while phone, openId and signature print in full;
     * country, birthday and deviceId are left out.
     */
    @Override
    public String toString() {
        return "ModoUserinfo{" +
                "nickName='" + nickname + '\'' +
                ", username='" + username + '\'' +
                ", openId='" + openId + '\'' +
                ", phone='" + phone + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", password='***'" +
                ", isNameAuth=" + isNameAuth +
                ", token='***'" +
                ", loginType='" + loginType + '\'' +
                ", signature='" + signature + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
