/*
 * Models a subscription plan whose id, price string, type and day count Gson fills from JSON. The
 * promotional price, free-trial flag, offer id, currency and numeric prices are transient, so Gson
 * neither reads nor writes them and setters must fill them after parsing. As a Parcelable it
 * carries the four JSON fields plus the promotional value, free-trial flag and offer id. Currency
 * and the two Float prices are not written, so a copy rebuilt from a Parcel has them null.
 */
package com.fennenex.cifraclubpatrocine.Backend.API.Objs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Currency;

public class PatrocineSubscription implements Parcelable {
    @SerializedName("id")
    private String mId;

    @SerializedName("preco")
    private String mValue;

    @SerializedName("tipo")
    private String mType;

    @SerializedName("dias")
    private int days;

    /**
     * transient keeps these fields out of Gson parsing and output, so they stay at their defaults
     * (null or false) until a setter runs.
     */
    private transient String mPromotionalValue;
    private transient boolean mHaveFreeTrial;
    private transient String mOfferId;
    private transient Currency mCurrency;
    private transient Float mPriceValue;
    private transient Float mPromotionalPriceValue;

    public PatrocineSubscription() {
    }

    public PatrocineSubscription(String id, String value, String type, int days) {
        mId = id;
        mValue = value;
        mType = type;
        this.days = days;
    }

    /**
     * These are plan type strings. getType returns whatever the JSON "tipo" field held, and
     * nothing here checks it against these constants.
     */
    public static final String WEEKLY = "semanal";
    public static final String MONTHLY = "mensal";
    public static final String YEARLY = "anual";

    public Currency getCurrency() {
        return mCurrency;
    }

    public int getDays() {
        return days;
    }

    public boolean getHaveFreeTrialValue() {
        return mHaveFreeTrial;
    }

    public String getId() {
        return mId;
    }

    public String getOfferId() {
        return mOfferId;
    }

    /**
     * This is a boxed Float that neither parsing nor unparceling sets, so callers can get null
     * here.
     */
    public Float getPriceValue() {
        return mPriceValue;
    }

    public Float getPromotionalPriceValue() {
        return mPromotionalPriceValue;
    }

    public String getPromotionalValue() {
        return mPromotionalValue;
    }

    public String getType() {
        return mType;
    }

    public String getValue() {
        return mValue;
    }

    public void setCurrency(Currency currency) {
        mCurrency = currency;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setHaveFreeTrialValue(boolean value) {
        mHaveFreeTrial = value;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setOfferId(String value) {
        mOfferId = value;
    }

    public void setPriceValue(Float f) {
        mPriceValue = f;
    }

    public void setPromotionalPriceValue(Float f) {
        mPromotionalPriceValue = f;
    }

    public void setPromotionalValue(String value) {
        mPromotionalValue = value;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setValue(String value) {
        mValue = value;
    }

    /*
     * PARCELABLE
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mValue);
        dest.writeString(mType);
        dest.writeInt(days);
        dest.writeString(mPromotionalValue);
        // The flag is written as 1 or 0, and the Parcel constructor treats only 1 as true.
        dest.writeInt(mHaveFreeTrial ? 1 : 0);
        dest.writeString(mOfferId);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. mCurrency, mPriceValue and
     * mPromotionalPriceValue are not in the Parcel and stay null.
     */
    public PatrocineSubscription(Parcel in) {
        mId = in.readString();
        mValue = in.readString();
        mType = in.readString();
        days = in.readInt();
        mPromotionalValue = in.readString();
        mHaveFreeTrial = in.readInt() == 1 ? true : false;
        mOfferId = in.readString();
    }

    public static final Parcelable.Creator<PatrocineSubscription> CREATOR = new Parcelable.Creator<PatrocineSubscription>() {
        public PatrocineSubscription createFromParcel(Parcel source) {
            return new PatrocineSubscription(source);
        }

        public PatrocineSubscription[] newArray(int size) {
            return new PatrocineSubscription[size];
        }
    };
}
