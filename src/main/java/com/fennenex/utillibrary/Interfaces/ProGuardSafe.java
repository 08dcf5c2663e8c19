package com.fennenex.utillibrary.Interfaces;

/**
 * Marker for classes whose names and members must survive obfuscation (Gson models, reflective animators).
 */
public interface ProGuardSafe {
}
