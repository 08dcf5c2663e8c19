/*
 * Three modes: inherit the setting, force it on, or force it off.
 */
package unnamed

enum class SecureMode {
    Inherit,
    SecureOn,
    SecureOff
}
