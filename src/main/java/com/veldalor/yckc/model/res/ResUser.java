package com.veldalor.yckc.model.res;

public class ResUser extends ResBase {

    private User user;

    public User getUser() {
        return user;
    }

    public static class User {
        private String mobile;
        private String password;
        private String token;
        private String userType;
        private String accid;
        private String imtoken;

        public String getMobile() {
            return mobile;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserType() {
            return userType;
        }

        public String getAccid() {
            return accid;
        }

        public String getImtoken() {
            return imtoken;
        }
    }
}
