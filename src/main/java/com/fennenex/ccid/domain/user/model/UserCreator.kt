/*
 * Rebuilds a User from a Parcel by reading values in the same sequence User.writeToParcel writes
 * them, so any reordering on one side must be mirrored on the other.
 */
package com.fennenex.ccid.domain.user.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.Language

class UserCreator : Parcelable.Creator<User> {
    override fun createFromParcel(parcel: Parcel): User {
        // A nullable field's flag 0 yields null with no second read; otherwise the next int or
        // string is the value. The name, and a language string whose flag is set, are asserted
        // non-null.
        return User(
            name = parcel.readString()!!,
            id = parcel.readLong(),
            email = parcel.readString(),
            pendingEmail = parcel.readString(),
            birthdate = parcel.readString(),
            countryName = parcel.readString(),
            countryId = if (parcel.readInt() == 0) null else parcel.readInt(),
            cityName = parcel.readString(),
            cityId = if (parcel.readInt() == 0) null else parcel.readInt(),
            stateInitials = parcel.readString(),
            profilePic = parcel.readString(),
            language = if (parcel.readInt() == 0) null else Language.valueOf(parcel.readString()!!),
            isEmailConfirmed = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            isPasswordDefined = if (parcel.readInt() == 0) null else parcel.readInt() != 0
        )
    }

    override fun newArray(size: Int): Array<User?> {
        return arrayOfNulls(size)
    }
}
