package com.galratix.asdk.core.sandbox.login;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of Auth.LoginSmartPhone: the member's ids and grade ("1" is a guest), or on an error
 * the page to open.
 */
public class LoginResult extends ApiResult {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        @SerializedName("unique_id")
        private String uniqueId;
        @SerializedName("secure_id")
        private String secureId;
        @SerializedName("grade")
        private String grade;
        @SerializedName("url")
        private String url;

        public String getUniqueId() {
            return uniqueId;
        }

        public String getSecureId() {
            return secureId;
        }

        public String getGrade() {
            return grade;
        }

        public String getUrl() {
            return url;
        }
    }
}
