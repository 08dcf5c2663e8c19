/*
 * Holds a validation reply parsed by Gson. The "response" boolean tells whether validation passed,
 * and the nested "google_error" object, when present, carries a code, id, message and token
 * describing the failure. mGoogleError stays null when the JSON has no "google_error" key.
 */
package com.fennenex.cifraclubpatrocine.Backend.API.Objs;

import com.google.gson.annotations.SerializedName;

public class PatrocineValidate {
    @SerializedName("google_error")
    private GoogleError mGoogleError;

    /**
     * Stays false when the JSON has no "response" key, so a missing field reads as not valid.
     */
    @SerializedName("response")
    private boolean mValid;

    public GoogleError getGoogleError() {
        return mGoogleError;
    }

    public boolean isValid() {
        return mValid;
    }

    public void setGoogleError(GoogleError error) {
        mGoogleError = error;
    }

    public void setValid(boolean valid) {
        mValid = valid;
    }

    /**
     * GoogleError is a non-static inner class, so creating one with new outside PatrocineValidate
     * needs an enclosing PatrocineValidate instance.
     */
    public class GoogleError {
        @SerializedName("code")
        private int mCode;

        @SerializedName("id")
        private String mId;

        @SerializedName("message")
        private String mMessage;

        @SerializedName("token")
        private String mToken;

        public int getCode() {
            return mCode;
        }

        public String getId() {
            return mId;
        }

        public String getMessage() {
            return mMessage;
        }

        public String getToken() {
            return mToken;
        }

        public void setCode(int code) {
            mCode = code;
        }

        public void setId(String id) {
            mId = id;
        }

        public void setMessage(String message) {
            mMessage = message;
        }

        public void setToken(String token) {
            mToken = token;
        }
    }
}
