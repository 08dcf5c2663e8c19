/*
 * Holds one named group of purchase offers: a default subscription, a list of other subscriptions
 * and a one-time product. Gson fills the fields from the JSON keys given in the annotations.
 * Android Parcel moves the object between components, and the constructor must read fields in the
 * order writeToParcel writes them.
 */
package com.fennenex.cifraclubpatrocine.Backend.API.Objs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PatrocineList implements Parcelable {

    @SerializedName("name")
    private String mName;

    @SerializedName("default")
    private PatrocineSubscription mDefaultSubscription;

    @SerializedName("others")
    private ArrayList<PatrocineSubscription> mOtherSubscription;

    @SerializedName("one_time")
    private PatrocineProduct mOneTimeProduct;


    public PatrocineList() {
    }

    /**
     * Reads name, default, list, one-time, mirroring writeToParcel; reordering either side
     * misaligns every later field.
     */
    public PatrocineList(Parcel in) {
        mName = in.readString();
        mDefaultSubscription = in.readParcelable(PatrocineSubscription.class.getClassLoader());
        // readTypedList fills a list it is given, so a fresh one is made first; an unparcelled
        // object thus always has a non-null list.
        mOtherSubscription = new ArrayList<PatrocineSubscription>();
        in.readTypedList(mOtherSubscription, PatrocineSubscription.CREATOR);
        mOneTimeProduct = in.readParcelable(PatrocineProduct.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        // writeParcelable records the class with the value, so the constructor passes a class
        // loader to read it back.
        dest.writeParcelable(mDefaultSubscription, flags);
        dest.writeTypedList(mOtherSubscription);
        dest.writeParcelable(mOneTimeProduct, flags);
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PatrocineList> CREATOR = new Creator<PatrocineList>() {
        @Override
        public PatrocineList createFromParcel(Parcel in) {
            return new PatrocineList(in);
        }

        @Override
        public PatrocineList[] newArray(int size) {
            return new PatrocineList[size];
        }
    };

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public PatrocineSubscription getDefaultSubscription() {
        return mDefaultSubscription;
    }

    public void setDefaultSubscription(PatrocineSubscription defaultSubscription) {
        this.mDefaultSubscription = defaultSubscription;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this object.
     */
    public ArrayList<PatrocineSubscription> getOtherSubscriptions() {
        return mOtherSubscription;
    }

    public void setOtherSubscriptions(ArrayList<PatrocineSubscription> otherSubscription) {
        this.mOtherSubscription = otherSubscription;
    }

    public PatrocineProduct getOneTimeProduct() {
        return mOneTimeProduct;
    }

    public void setOneTimeProduct(PatrocineProduct oneTimeProduct) {
        this.mOneTimeProduct = oneTimeProduct;
    }
}
