package unnamed

import com.apollographql.apollo3.api.Optional
import com.fennenex.ccid.domain.city.model.City
import com.fennenex.ccid.domain.country.model.Country
import java.util.Date

/** A user search's filter, as ModelMappers turns it into the search's variables. */
data class SearchFilter(
    val date: Date? = null,
    val country: Country? = null,
    val ageFrom: Int? = null,
    val sex: Gender? = null,
    val city: City? = null,
    val language: Language? = null,
    val important: Boolean? = null,
)

/** The user search's variables; an absent one is not sent. */
data class SearchParams(
    val country_id: Optional<Int?>,
    val age_from: Optional<Int?>,
    val sex: Optional<Gender?>,
    val born_year: Optional<Int?>,
    val city_id: Optional<Int?>,
    val born_month: Optional<Int?>,
    val born_day: Optional<Int?>,
    val language: Optional<LanguageEnum?>,
    val important: Optional<Boolean?>,
)

/** The search's language enum (LanguageMapper maps the profile's Language to it). */
enum class LanguageEnum { PORTUGUESE, ENGLISH, SPANISH, UNKNOWN__ }

/** Apollo's enum type descriptor, under the name the generated enums (Gender) use. */
typealias EnumTypeDescriptor = com.apollographql.apollo3.api.EnumType
