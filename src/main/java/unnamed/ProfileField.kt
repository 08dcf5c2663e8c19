/*
 * Enumerates seven profile attributes, from NAME through PICTURE.
 */
package unnamed

enum class ProfileField {
    NAME,
    EMAIL,
    BIRTHDATE,
    LOCATION,
    PASSWORD,
    LANGUAGE,
    PICTURE,
}
