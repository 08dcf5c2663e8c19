/*
 * Converts search filters and mutation results; null filter fields become absent Optionals, not
 * explicit values.
 */
package unnamed

import com.apollographql.apollo3.api.Optional
import java.util.Calendar

fun SearchFilter.toSearchParams(): SearchParams {
    val calendar = date?.let {
        Calendar.getInstance().apply { time = it }
    }

    // A null date leaves all three birth fields absent; Calendar.MONTH counts from zero, so March
    // arrives as 2 and is sent as 3.
    return SearchParams(
        country_id = Optional.presentIfNotNull(country?.countryId),
        age_from = Optional.presentIfNotNull(ageFrom),
        sex = Optional.presentIfNotNull(sex),
        born_year = Optional.presentIfNotNull(calendar?.get(Calendar.YEAR)),
        city_id = Optional.presentIfNotNull(city?.id),
        born_month = Optional.presentIfNotNull(calendar?.get(Calendar.MONTH)?.plus(1)),
        born_day = Optional.presentIfNotNull(calendar?.get(Calendar.DAY_OF_MONTH)),
        language = Optional.presentIfNotNull(language?.toLanguageEnum()),
        important = Optional.presentIfNotNull(important),
    )
}

/**
 * requireNotNull throws IllegalArgumentException if user or its fragment is null.
 */
fun UpdateUserMutation.UpdateUser.toUser() =
    requireNotNull(user?.userFragment).toUser()

fun UpdatePictureAndCoverMutation.UpdatePictureAndCover.toImageUrl(): String {
    val pictureUrl = user.avatarUrl
    // Two leading slashes gain an https: prefix; other values pass through unchanged.
    return if (pictureUrl.startsWith("//")) {
        "https:$pictureUrl"
    } else {
        pictureUrl
    }
}
