package com.app.nightmall.base;

import com.app.nightmall.module.login.bean.UserInfoBean;
import com.app.nightmall.util.weight.SharedPreferencesUtils;

/**
 * The logged-in user, kept in preferences. Every getter answers "" when nothing is stored; an
 * empty user id means logged out.
 */
public class UserInfoUtils {

    public static final String userToken = "userToken";
    private static final String userId = "user_id";
    private static final String visitorID = "user_visitorID";
    private static final String memberId = "user_memberId";
    private static final String nickname = "user_nickname";
    private static final String invitationCode = "user_invitationCode";
    private static final String newUserFlag = "user_newUserFlag";

    /**
     * Stores what the screens read back of a fetched profile: id (also the member id), nickname,
     * invitation code, the customer-service visitor id and the new-user flag.
     */
    public static void saveData(UserInfoBean bean) {
        UserInfoBean.DataDTO data = bean.getData();
        setUser_Id(data.getId());
        setUser_memberId(data.getId());
        write(nickname, data.getNickname());
        write(invitationCode, data.getMyInvitationCode());
        setUser_visitorID(data.getCustomerId());
        setUser_newUserFlag(data.getNewUserFlag());
    }

    private static String read(String key) {
        return (String) SharedPreferencesUtils.get(key, "");
    }

    private static void write(String key, String value) {
        SharedPreferencesUtils.put(key, value == null ? "" : value);
    }

    public static void setUserToken(String token) {
        write(userToken, token);
    }

    public static String getUser_Id() {
        return read(userId);
    }

    public static void setUser_Id(String id) {
        write(userId, id);
    }

    public static String getUser_visitorID() {
        return read(visitorID);
    }

    public static void setUser_visitorID(String id) {
        write(visitorID, id);
    }

    public static void setUser_memberId(String id) {
        write(memberId, id);
    }

    public static String getUser_nickname() {
        return read(nickname);
    }

    public static String getUser_InvitationCode() {
        return read(invitationCode);
    }

    public static String getUser_newUserFlag() {
        return read(newUserFlag);
    }

    public static void setUser_newUserFlag(String flag) {
        write(newUserFlag, flag);
    }
}
