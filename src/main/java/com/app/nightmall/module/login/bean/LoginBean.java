package com.app.nightmall.module.login.bean;

/**
 * Login answer: the server message and the session token. String getters return "" for null.
 */
public class LoginBean {

    public String message;
    public DataDTO data;

    public String getMessage() {
        return message == null ? "" : message;
    }

    public DataDTO getData() {
        if (data == null) {
            data = new DataDTO();
        }
        return data;
    }

    public static class DataDTO {

        public String token;

        public String getToken() {
            return token == null ? "" : token;
        }
    }
}
