/*
 * Parcelable friend record with string id, name, numeric user id and avatar URL.
 */
package com.fennenex.ccid.domain.friends.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Friend(
    val id: String,
    val name: String,
    val userId: Long,
    val avatarUrl: String
) : Parcelable
