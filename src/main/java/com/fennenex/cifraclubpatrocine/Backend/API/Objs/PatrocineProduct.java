/*
 * Holds a product's id and two price strings, which Gson fills from the JSON keys shown on each
 * field, and passes them between Android components as a Parcelable. getValue chooses the price
 * string from the default locale's country. writeToParcel and the Parcel constructor write and
 * read the three strings in the same order, so changing one without the other shifts the values
 * into the wrong fields.
 */
package com.fennenex.cifraclubpatrocine.Backend.API.Objs;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class PatrocineProduct implements Parcelable {
    @SerializedName("id")
    private String mId;

    @SerializedName("preco")
    private String mValue;

    @SerializedName("preco_us")
    private String mValueUs;

    public static final String oneTime = "one_time";

    public PatrocineProduct(String id, String value, String valueUs) {
        mId = id;
        mValue = value;
        mValueUs = valueUs;
    }

    public String getId() {
        return mId;
    }
    public String getValue() {
        // Only the exact country code "BR" returns mValue. For example, pt_PT or en_US returns
        // mValueUs, and there is no fallback when the chosen string is null.
        if (Locale.getDefault().getCountry().equals("BR")) {
            return mValue;
        }
        return mValueUs;
    }

    public void setId(String id) {
        mId = id;
    }
    public void setValue(String value) {
        mValue = value;
    }
    public void setValueUs(String value) {
        mValueUs = value;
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
        dest.writeString(mValueUs);
    }

    public static final Parcelable.Creator<PatrocineProduct> CREATOR = new Parcelable.Creator<PatrocineProduct>() {
        public PatrocineProduct createFromParcel(Parcel source) {
            return new PatrocineProduct(source);
        }

        public PatrocineProduct[] newArray(int size) {
            return new PatrocineProduct[size];
        }
    };

    public PatrocineProduct() {}

    /**
     * Reads id, value and valueUs in exactly the order writeToParcel wrote them.
     */
    public PatrocineProduct(Parcel in) {
        mId = in.readString();
        mValue = in.readString();
        mValueUs = in.readString();
    }
}
