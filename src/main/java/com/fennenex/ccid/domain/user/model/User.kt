/*
 * Holds a user's profile and flattens it into an Android Parcel. The companion CREATOR hands
 * reading back to UserCreator, which must consume the values in exactly the order writeToParcel
 * writes them.
 */
package com.fennenex.ccid.domain.user.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.Language

data class User(
    val name: String,
    val id: Long,
    val email: String?,
    val pendingEmail: String?,
    val birthdate: String?,
    val countryName: String?,
    val countryId: Int?,
    val cityName: String?,
    val cityId: Int?,
    val stateInitials: String?,
    val profilePic: String?,
    val language: Language?,
    val isEmailConfirmed: Boolean?,
    val isPasswordDefined: Boolean?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = UserCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeLong(id)
        out.writeString(email)
        out.writeString(pendingEmail)
        out.writeString(birthdate)
        out.writeString(countryName)
        // Each nullable Int, Language or Boolean is preceded by a presence int. A 0 means null and
        // nothing follows, while a 1 means the value follows. For example, countryId 7 writes 1
        // then 7.
        if (countryId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(countryId)
        }
        out.writeString(cityName)
        if (cityId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(cityId)
        }
        out.writeString(stateInitials)
        out.writeString(profilePic)
        if (language == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The enum travels as its constant name, so the reader's valueOf needs a constant with
            // that exact name.
            out.writeString(language.name)
        }
        if (isEmailConfirmed == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // After its presence flag, a Boolean is stored as 1 for true and 0 for false.
            out.writeInt(if (isEmailConfirmed) 1 else 0)
        }
        if (isPasswordDefined == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isPasswordDefined) 1 else 0)
        }
    }
}
