/*
 * Parcelable city record holding an id, name and state acronym.
 */
package com.fennenex.ccid.domain.city.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class City(
    val id: Int,
    val cityName: String,
    val stateAcronym: String
) : Parcelable
