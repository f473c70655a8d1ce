/*
 * Builds the request parameters for editing a user's profile. Callers set only the fields they
 * want changed, then call getURLParams to turn them into a string map. Each call starts with the
 * inherited Time, Sign, username and token, plus the fixed act "act_edit_profile", and then adds
 * only the optional fields that are non-null. One extra entry can be sent under a key the caller
 * chooses, through the modifyinfo pair.
 */
package com.dorrobex.A6995196504966.model.personalInfo;

import com.dorrobex.A6995196504966.model.BaseRequestInfo;

import java.util.HashMap;
import java.util.Map;

public class    ModifyPersonalRequestInfo extends BaseRequestInfo{
    private String email;
    private String sex;
    private String birthday;
    private String address;
    private String Weixin;//微信
    private String dp_logo;
    private String truename;//真实姓名
    private String Grade;
    private String dp_desc;
    private String mobile_phone;//电话
    private String nicheng;//昵称

    // modifyinfo1 is the parameter name, modifyinfo its value
    private String modifyinfo,modifyinfo1;


    public String getModifyinfo1() {
        return modifyinfo1;
    }

    public void setModifyinfo1(String modifyinfo1) {
        this.modifyinfo1 = modifyinfo1;
    }

    public String getModifyinfo() {
        return modifyinfo;
    }

    public void setModifyinfo(String modifyinfo) {
        this.modifyinfo = modifyinfo;
    }

    @Override
    public Map<String, String> getURLParams() {
        // A fresh map is built on every call, so a setter called afterwards takes effect only at
        // the next call.
        Map<String, String> map = new HashMap<>();
        map.put("time", Time);
        map.put("sign",Sign);
        map.put("act", "act_edit_profile");
        map.put("username", getUsername());
        map.put("token", getToken());
        // The null checks keep unset fields out of the map, so the request carries only what was
        // set. An empty string is not null and is sent.
        if (getEmail()!=null){
            map.put("email", getEmail() );
        }
        if (getSex()!=null){
            map.put("sex", getSex());
        }
        if (getBirthday()!=null){
            map.put("birthday",getBirthday());
        }
        if (getDp_logo()!=null){
            map.put("dp_logo",getDp_logo());
        }
        if (getWeixin()!=null){
            map.put("Weixin",getWeixin());
        }
        if (getAddress()!=null){
            map.put("address",getAddress());
        }
        if (getGrade()!=null){
            map.put("Grade",getGrade());
        }
        if (getModifyinfo()!=null){
            // This entry is put last, so it overwrites any earlier entry with the same key: with
            // modifyinfo1 "sex" and modifyinfo "1", sex becomes "1" whatever setSex gave. Only the
            // value is checked for null, and HashMap will also store an entry under a null key.
            map.put(getModifyinfo1(),getModifyinfo());
        }
        return map;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getDp_logo() {
        return dp_logo;
    }

    public void setDp_logo(String dp_logo) {
        this.dp_logo = dp_logo;
    }

    public String getWeixin() {
        return Weixin;
    }

    public void setWeixin(String weixin) {
        Weixin = weixin;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getDp_desc() {
        return dp_desc;
    }

    public void setDp_desc(String dp_desc) {
        this.dp_desc = dp_desc;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getNicheng() {
        return nicheng;
    }

    public void setNicheng(String nicheng) {
        this.nicheng = nicheng;
    }
}
