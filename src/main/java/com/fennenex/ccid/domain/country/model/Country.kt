/*
 * Parcelable country record pairing a numeric id with its name.
 */
package com.fennenex.ccid.domain.country.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Country(
    val countryId: Int,
    val name: String
) : Parcelable
