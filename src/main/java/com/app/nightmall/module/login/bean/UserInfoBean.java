/*
 * Holds the user profile returned by the user-info request as public fields in a nested DataDTO,
 * wrapped by UserInfoBean. Most getters guard against null: getData and the Object getters create
 * a new instance and keep it in the field, while the string getters return an empty string without
 * storing it. The numeric getters return the stored value, which is zero when the field was never
 * set. RegisterActivity reads getNewUserFlag through this wrapper to choose its next screen.
 */
package com.app.nightmall.module.login.bean;

public class UserInfoBean {

    /**
     * Public, so code that reads the field directly can still see null; only getData guards
     * against it.
     */
    public DataDTO data;

    /**
     * Creates an empty DataDTO on first call when none is present, so chains such as
     * bean.getData().getNewUserFlag() never throw; a missing block then reads as empty strings and
     * zeros.
     */
    public DataDTO getData() {
        if (data == null) {
            data = new DataDTO();
        }
        return data;
    }

    /**
     * Fields are public and mutable; the getters give null-free reads but do not stop direct
     * writes.
     */
    public static class DataDTO {

        /**
         * Fields typed Object carry values of no fixed type here; their getters replace null with
         * a plain new Object.
         */
        public Object contributePoint;
        public String customerId;
        public String id;
        public String openId;
        public String unionId;
        public String mobile;
        public String password;
        public String qqOpenid;
        public String sex;
        public Object wechat;
        public String nickname;
        public String memberType;
        public String myInvitationCode;
        public String point;
        public String status;
        public String registerDate;
        /**
         * A primitive long, so a missing value reads as 0 rather than null.
         */
        public long birthday;
        public String avator;
        public String idType;
        public String idNo;
        public String realName;
        public Object lockTime;
        public Object lockReason;
        public Object supMemberId;
        public String notPayOrderCount;
        public String notSendOrderCount;
        public String notReceiveOrderCount;
        public String notEvaluateOrderCount;
        public String subCount;
        public int subCollectNumber;
        public String isReadCount;
        public Object subOrderNumber;
        public Object subInviteNumber;
        public int pointMoney;
        public int paidPoint;
        public int sendUp;
        public int sendDown;
        public String appOpenid;
        public Object miniOpenid;
        public String newUserFlag;
        /**
         * Along with endTime, a primitive long with no null case; getNow and getEndTime return it
         * unchanged.
         */
        public long now;
        public long endTime;

        /**
         * Returns "" for a missing count, leaving the field null; for example, an unset count
         * gives "" and a value of "3" gives "3".
         */
        public String getNotPayOrderCount() {
            if (notPayOrderCount == null)
                return "";
            return notPayOrderCount;
        }

        /**
         * Setters exist only for the four order counts and isReadCount; every other field is
         * written directly.
         */
        public void setNotPayOrderCount(String notPayOrderCount) {
            this.notPayOrderCount = notPayOrderCount;
        }

        public String getNotSendOrderCount() {
            if (notSendOrderCount == null)
                return "";
            return notSendOrderCount;
        }

        public void setNotSendOrderCount(String notSendOrderCount) {
            this.notSendOrderCount = notSendOrderCount;
        }

        public String getNotReceiveOrderCount() {
            if (notReceiveOrderCount == null)
                return "";
            return notReceiveOrderCount;
        }

        public void setNotReceiveOrderCount(String notReceiveOrderCount) {
            this.notReceiveOrderCount = notReceiveOrderCount;
        }

        public String getNotEvaluateOrderCount() {
            if (notEvaluateOrderCount == null)
                return "";
            return notEvaluateOrderCount;
        }

        public void setNotEvaluateOrderCount(String notEvaluateOrderCount) {
            this.notEvaluateOrderCount = notEvaluateOrderCount;
        }

        public String getIsReadCount() {
            if (isReadCount == null)
                return "";
            return isReadCount;
        }

        public void setIsReadCount(String isReadCount) {
            this.isReadCount = isReadCount;
        }

        /**
         * A missing flag comes back as "", which never equals "true", so RegisterActivity treats
         * it as an existing user.
         */
        public String getNewUserFlag() {
            if (newUserFlag == null)
                return "";
            return newUserFlag;
        }

        public long getNow() {
            return now;
        }

        public String getQqOpenid() {
            if (qqOpenid == null)
                return "";
            return qqOpenid;
        }

        public String getCustomerId() {
            if (customerId == null)
                return "";
            return customerId;
        }

        public String getMyInvitationCode() {
            if (myInvitationCode == null)
                return "";
            return myInvitationCode;
        }

        public String getId() {
            if (id == null)
                return "";
            return id;
        }

        public String getOpenId() {
            if (openId == null)
                return "";
            return openId;
        }

        public String getAppOpenid() {
            if (appOpenid == null)
                return "";
            return appOpenid;
        }

        public String getUnionId() {
            if (unionId == null)
                return "";
            return unionId;
        }

        public String getMobile() {
            if (mobile == null)
                return "";
            return mobile;
        }

        public String getSex() {
            if (sex == null)
                return "";
            return sex;
        }

        /**
         * Unlike the string getters, this one stores the new Object, so later calls return that
         * same instance and the field stays non-null afterward.
         */
        public Object getWechat() {
            if (wechat == null)
                wechat = new Object();
            return wechat;
        }

        public String getPassword() {
            if (password == null)
                return "";
            return password;
        }

        public String getNickname() {
            if (nickname == null)
                return "";
            return nickname;
        }

        public String getMemberType() {
            if (memberType == null)
                return "";
            return memberType;
        }

        public String getPoint() {
            if (point == null)
                return "";
            return point;
        }

        public String getStatus() {
            if (status == null)
                return "";
            return status;
        }

        public String getRegisterDate() {
            if (registerDate == null)
                return "";
            return registerDate;
        }

        /**
         * Returned as stored, with no null check needed for a primitive.
         */
        public long getBirthday() {
            return birthday;
        }

        public String getAvator() {
            if (avator == null)
                return "";
            return avator;
        }

        public String getIdType() {
            if (idType == null)
                return "";
            return idType;
        }

        public String getIdNo() {
            if (idNo == null)
                return "";
            return idNo;
        }

        public String getRealName() {
            if (realName == null)
                return "";
            return realName;
        }

        /**
         * The same store-on-first-read rule as getWechat, so a single empty Object stands in for a
         * missing lock time.
         */
        public Object getLockTime() {
            if (lockTime == null)
                lockTime = new Object();
            return lockTime;
        }

        public Object getLockReason() {
            if (lockReason == null)
                lockReason = new Object();
            return lockReason;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
