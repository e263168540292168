/*
 * Keeps the signed-in user's state both in public static fields and in two private preference
 * files: one for account data (UID, remembered usernames, third-party login details, a login mark,
 * a visitor UID) and one for the game server and role. Each put method updates the static field
 * first and then commits synchronously, so memory changes even when the write throws and is only
 * logged. init must run before putAccount, because it builds usernameList from the stored
 * semicolon-separated names. Every method reaches preferences through JqSdk.getContext() and
 * catches its own exceptions.
 */
package com.jq.sdk.constant;

import android.content.Context;
import android.content.SharedPreferences;

import com.jq.sdk.JqSdk;
import com.jq.sdk.utils.logUtil;

import java.util.ArrayList;
import java.util.List;

public class CurrentUserData {
    private static final String filename = "jq_user";
    private static final String gameUserInfo = "jq_gameUser";
    private static final String KEY_USRE_UID = "userUID";
    private static final String KEY_THIRD_UID = "thirdUID";
    private static final String KEY_THIRD_LOGINTYPE = "thirdLoginType";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_THORD_LOGINMARK = "iThirdloginmark";
    private static final String KEY_SERVER_ID = "serverId";
    private static final String KEY_SERVER_NAME = "serverName";
    private static final String KEY_ROLE_ID = "roleId";
    private static final String KEY_ROLE_NAME = "roleName";
    private static final String KET_VISITOR_UID = "visitorUid";

    public static final String THIRD_LOGIN_ABLE = "able";
    public static final String THIRD_LOGIN_DISABLE = "disable";
    public static final String THIRD_LOGIN_DISABLE_FACEBOOK = "disablefacebook";
    public static final String THIRD_LOGIN_DISABLE_GOOGLE = "disablegoogle";

    /**
     * init reloads only userUID; thirdUID, thirdLoginType and the server and role fields stay
     * empty after a restart until a put method sets them, while their stored values remain
     * readable through getUID and getGameUserInfo.
     */
    public static String userUID = "";
    public static String thirdUID = "";
    public static String thirdLoginType = "";
    public static String serverId = "";
    public static String serverName = "";
    public static String roleId = "";
    public static String roleName = "";

    /**
     * Stays null until init runs; putAccount then throws a NullPointerException that is caught and
     * logged, and nothing is saved.
     */
    public static List<String> usernameList = null;
    public static String currentPassword = "";
    public static String iThirdloginmark = "";


    /**
     * Stored usernames are one string split on semicolons with empty pieces dropped, so a;;b gives
     * [a, b] and an empty value gives an empty list; a username containing a semicolon comes back
     * as separate entries.
     */
    public static void init() {
        try {
            SharedPreferences sharedPreferences = JqSdk.getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
            userUID = sharedPreferences.getString(KEY_USRE_UID, "");
            currentPassword = sharedPreferences.getString(KEY_PASSWORD, "");
            String usernames = sharedPreferences.getString(KEY_USERNAME, "");
            usernameList = new ArrayList<String>();
            if (usernames != null && !"".equals(usernames)) {
                for (String username : usernames.split(";")) {
                    if (!"".equals(username)) {
                        usernameList.add(username);
                    }
                }
            }
            iThirdloginmark = sharedPreferences.getString(KEY_THORD_LOGINMARK, "");
        } catch (Exception e) {
            logUtil.log(e);
        }
    }

    public static void putThirdLoginMark(String aThirdLoginMark) {
        try {
            iThirdloginmark = aThirdLoginMark;
            SharedPreferences sharedPreferences = JqSdk.getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_THORD_LOGINMARK, aThirdLoginMark);
            editor.commit();
        } catch (Exception e) {
            logUtil.log(e);
        }


    }

    /**
     * Reads the preference file on every call instead of iThirdloginmark, returning the last
     * committed value, or an empty string when none is stored or the read fails.
     */
    public static String getThirdLoginMark() {
        String Thirdloginmark = "";
        try {
            SharedPreferences sharedPreferences = JqSdk.getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
            Thirdloginmark = sharedPreferences.getString(KEY_THORD_LOGINMARK, "");
        } catch (Exception e) {
            logUtil.log(e);
        }
        return Thirdloginmark;
    }


    public static void putUID(String userUID) {
        try {
            CurrentUserData.userUID = userUID;
            SharedPreferences sharedPreferences = JqSdk.getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_USRE_UID, userUID);
            editor.commit();
        } catch (Exception e) {
            logUtil.log(e);
        }
    }

    public static void putThirdLoginInfo(String thirdLoginType, String thirdUID) {
        try {
            CurrentUserData.thirdUID = thirdUID;
            CurrentUserData.thirdLoginType = thirdLoginType;
            SharedPreferences sharedPreferences = JqSdk.getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_THIRD_UID, thirdUID);
            editor.putString(KEY_THIRD_LOGINTYPE, thirdLoginType);
            editor.commit();
        } catch (Exception e) {
            logUtil.log(e);
        }
    }

    /**
     * Removes both third-party keys from the account file; the static thirdUID and thirdLoginType
     * fields keep their current values.
     */
    public static void removeThirdInfo() {
        try {
            logUtil.log("Third uid : " + getUID(KEY_THIRD_UID) + " ThirdLoginType" + getUID(KEY_THIRD_LOGINTYPE));
            if (getUID(KEY_THIRD_UID) != null || getUID(KEY_THIRD_LOGINTYPE) != null) {
                SharedPreferences sharedPreferences = JqSdk.getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove(KEY_THIRD_UID);
                editor.remove(KEY_THIRD_LOGINTYPE);
                editor.commit();
                logUtil.log("remove third login info");
            }
        } catch (Exception e) {
            logUtil.log(e);
        }
    }


    /**
     * The parameters come as server name, server id, role name, role id, an order that differs
     * from the field and key order below, so callers must pass them in this sequence.
     */
    public static void putGameUserInfo(String serverName, String serverId, String roleName, String roleId) {
        try {
            CurrentUserData.serverId = serverId;
            CurrentUserData.serverName = serverName;
            CurrentUserData.roleId = roleId;
            CurrentUserData.roleName = roleName;
            SharedPreferences sharedPreferences = JqSdk.getContext().getSharedPreferences(gameUserInfo, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_SERVER_ID, serverId);
            editor.putString(KEY_SERVER_NAME, serverName);
            editor.putString(KEY_ROLE_ID, roleId);
            editor.putString(KEY_ROLE_NAME, roleName);
            editor.commit();
            logUtil.log("put gameuser info ");
        } catch (Exception e) {
            logUtil.log(e);
        }
    }

    /**
     * Clears the four role keys from the game file while the static server and role fields keep
     * their values.
     */
    public static void removeGameUserInfo() {
        try {
            SharedPreferences sharedPreferences = JqSdk.getContext().getSharedPreferences(gameUserInfo, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(KEY_SERVER_ID);
            editor.remove(KEY_SERVER_NAME);
            editor.remove(KEY_ROLE_ID);
            editor.remove(KEY_ROLE_NAME);
            editor.commit();
            logUtil.log("put gameuser info ");
        } catch (Exception e) {
            logUtil.log(e);
        }
    }

    /**
     * Returns the stored string for any key of the game file, such as serverId, or an empty string
     * when the key is missing or the read fails.
     */
    public static String getGameUserInfo(String key) {
        String value = "";
        try {
            SharedPreferences sharedPreferences = JqSdk.getContext().getSharedPreferences(gameUserInfo, Context.MODE_PRIVATE);
            value = sharedPreferences.getString(key, "");
        } catch (Exception e) {
            logUtil.log(e);
        }
        return value;
    }

    /**
     * Reads any string key of the account file, which removeThirdInfo uses for the third-party
     * keys, and returns an empty string for a missing key or a failed read.
     */
    public static String getUID(String key) {
        String iUID = "";
        try {
            SharedPreferences sharedPreferences = JqSdk.getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
            iUID = sharedPreferences.getString(key, "");
        } catch (Exception e) {
            logUtil.log(e);
        }
        return iUID;
    }

    public static void removeVisitor() {
        try {
            SharedPreferences sharedPreferences = JqSdk.getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(KET_VISITOR_UID);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Moves username to the front of the remembered list, dropping any earlier copy so it appears
     * once: with [a, b, c], putAccount(b) gives [b, a, c], stored as b;a;c.
     */
    public static void putAccount(String username, String password) {
        try {
            usernameList.remove(username);
            usernameList.add(0, username);
            String usernameStr = join(usernameList, ";");
            SharedPreferences sharedPreferences = JqSdk.getContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_USERNAME, usernameStr);
            editor.remove(KEY_PASSWORD); // the password is not kept on the device
            editor.commit();
        } catch (Exception e) {
            logUtil.log(e);
        }
    }

    /**
     * Puts the separator only between items: an empty list gives an empty string and [b, a] gives
     * b;a.
     */
    private static String join(List<String> list, String separator) {
        String ret = "";
        {
            if (list.size() > 0) {
                ret = list.get(0);
            }
        }
        for (int i = 1; i < list.size(); i++) {
            ret += separator;
            ret += list.get(i);
        }
        return ret;
    }
}
