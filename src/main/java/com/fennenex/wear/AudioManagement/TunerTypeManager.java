/*
 * Saves the chosen tuner implementation as its enum name in a private shared-preferences file and
 * reads it back. Both methods must use the same file name and key, or the stored choice is not
 * found.
 */
package com.fennenex.wear.AudioManagement;

import android.content.Context;
import android.content.SharedPreferences;

public class TunerTypeManager {

    public static final String KEY = "tuner_type_controller_key_v2";

    public enum TunerType {
        DEFAULT, JAVA, C
    }

    public static final String REFERENCE = "tuner_type_controller_preference";

    public static void setTunerType(Context ctx, TunerType tunerType) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(REFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writes only when the stored string differs from the new value, and commit() finishes the
        // write before returning.
        if (sharedPreferences.getString(KEY, "").equals(tunerType.toString()) == false) {
            editor.putString(KEY, tunerType.toString());
            editor.commit();
        }
    }

    public static TunerType getCurrentType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(REFERENCE, Context.MODE_PRIVATE);
        // A missing key yields the empty default, which matches neither JAVA nor C, so it reads
        // back as DEFAULT along with any other unknown string.
        String storedType = sharedPreferences.getString(KEY, "");
        if (storedType.equals(TunerType.JAVA.toString()))
            return TunerType.JAVA;
        if (storedType.equals(TunerType.C.toString()))
            return TunerType.C;
        return TunerType.DEFAULT;
    }
}
