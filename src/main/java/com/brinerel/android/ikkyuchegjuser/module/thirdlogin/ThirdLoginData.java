/*
 * Carries one third-party login result (user name, id, icon, token and platform name) and converts
 * it to and from a flat JSON object. The JSON keys are the field names exactly as spelled,
 * paltname included. converToJson and createByJson use the same five keys, so an object written by
 * one is read back by the other.
 */
package com.brinerel.android.ikkyuchegjuser.module.thirdlogin;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginData {
    private String username;

    private String userid;

    private String usericon;

    private String usertoken;

    private String paltname;

    /**
     * Empty constructor used by createByJson, which then fills each field through its setter.
     */
    public ThirdLoginData() {
    }

    public ThirdLoginData(String username, String userid, String usericon, String usertoken, String paltname) {
        this.username = username;
        this.userid = userid;
        this.usericon = usericon;
        this.usertoken = usertoken;
        this.paltname = paltname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsericon() {
        return usericon;
    }

    public void setUsericon(String usericon) {
        this.usericon = usericon;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    public String getPaltname() {
        return paltname;
    }

    public void setPaltname(String paltname) {
        this.paltname = paltname;
    }

    /**
     * Each key is read with optString, so a missing key gives an empty string rather than null,
     * and no field of the result is left null.
     */
    public static ThirdLoginData createByJson(JSONObject obj) {
        ThirdLoginData thirdLoginData = new ThirdLoginData();
        thirdLoginData.setPaltname(obj.optString("paltname"));
        thirdLoginData.setUsericon(obj.optString("usericon"));
        thirdLoginData.setUserid(obj.optString("userid"));
        thirdLoginData.setUsertoken(obj.optString("usertoken"));
        thirdLoginData.setUsername(obj.optString("username"));
        return thirdLoginData;
    }

    /**
     * Putting a null value into a JSONObject omits that key. A field that is null here is
     * therefore absent from the output, and createByJson reads it back as an empty string.
     */
    public static JSONObject converToJson(ThirdLoginData data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("paltname", data.getPaltname());
            jsonObject.put("usericon", data.getUsericon());
            jsonObject.put("userid", data.getUserid());
            jsonObject.put("usertoken", data.getUsertoken());
            jsonObject.put("username", data.getUsername());
        } catch (JSONException ex) {

        }
        // The object is returned even if a put threw, and then holds only the keys added before
        // that put.
        return jsonObject;
    }
}
