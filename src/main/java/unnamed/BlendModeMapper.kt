/*
 * Translates an integer mode key into either a platform BlendMode or a PorterDuff.Mode by testing
 * it against the keys held in BlendModeKeys.keys, one key per branch. Both functions are stateless
 * and share the same key set. The PorterDuff side covers fewer modes, so the same input can map to
 * different results in each.
 */
package unnamed

import android.graphics.BlendMode
import android.graphics.PorterDuff

/**
 * 将模式键映射到平台混合模式，
 * 未知值回退为 SRC_OVER。
 */
object BlendModeMapper {
    /**
     * Tests the keys from top to bottom and returns the first hit, so if matches accepted one mode
     * for several keys, the earlier line would decide. BlendMode only exists from API level 29, so
     * callers on older devices need toPorterDuffMode instead.
     */
    @JvmStatic
    fun toBlendMode(mode: Int): BlendMode {
        val k = BlendModeKeys.keys
        return when {
            BlendModeKeys.matches(mode, k.clear()) -> BlendMode.CLEAR
            BlendModeKeys.matches(mode, k.src()) -> BlendMode.SRC
            BlendModeKeys.matches(mode, k.dst()) -> BlendMode.DST
            BlendModeKeys.matches(mode, k.srcOver()) -> BlendMode.SRC_OVER
            BlendModeKeys.matches(mode, k.dstOver()) -> BlendMode.DST_OVER
            BlendModeKeys.matches(mode, k.srcIn()) -> BlendMode.SRC_IN
            BlendModeKeys.matches(mode, k.dstIn()) -> BlendMode.DST_IN
            BlendModeKeys.matches(mode, k.srcOut()) -> BlendMode.SRC_OUT
            BlendModeKeys.matches(mode, k.dstOut()) -> BlendMode.DST_OUT
            BlendModeKeys.matches(mode, k.srcAtop()) -> BlendMode.SRC_ATOP
            BlendModeKeys.matches(mode, k.dstAtop()) -> BlendMode.DST_ATOP
            BlendModeKeys.matches(mode, k.xor()) -> BlendMode.XOR
            // The plus key maps to PLUS here but to ADD in toPorterDuffMode.
            BlendModeKeys.matches(mode, k.plus()) -> BlendMode.PLUS
            // The modulate and multiply keys stay distinct here, giving MODULATE and MULTIPLY
            // respectively.
            BlendModeKeys.matches(mode, k.modulate()) -> BlendMode.MODULATE
            BlendModeKeys.matches(mode, k.screen()) -> BlendMode.SCREEN
            BlendModeKeys.matches(mode, k.overlay()) -> BlendMode.OVERLAY
            BlendModeKeys.matches(mode, k.darken()) -> BlendMode.DARKEN
            BlendModeKeys.matches(mode, k.lighten()) -> BlendMode.LIGHTEN
            BlendModeKeys.matches(mode, k.colorDodge()) -> BlendMode.COLOR_DODGE
            BlendModeKeys.matches(mode, k.colorBurn()) -> BlendMode.COLOR_BURN
            BlendModeKeys.matches(mode, k.hardLight()) -> BlendMode.HARD_LIGHT
            BlendModeKeys.matches(mode, k.softLight()) -> BlendMode.SOFT_LIGHT
            BlendModeKeys.matches(mode, k.difference()) -> BlendMode.DIFFERENCE
            BlendModeKeys.matches(mode, k.exclusion()) -> BlendMode.EXCLUSION
            BlendModeKeys.matches(mode, k.multiply()) -> BlendMode.MULTIPLY
            BlendModeKeys.matches(mode, k.hue()) -> BlendMode.HUE
            BlendModeKeys.matches(mode, k.saturation()) -> BlendMode.SATURATION
            BlendModeKeys.matches(mode, k.color()) -> BlendMode.COLOR
            BlendModeKeys.matches(mode, k.luminosity()) -> BlendMode.LUMINOSITY
            else -> BlendMode.SRC_OVER
        }
    }
    
    /**
     * Uses the same first-match order with a shorter list. The keys for multiply, colorDodge,
     * colorBurn, hardLight, softLight, difference, exclusion, hue, saturation, color and
     * luminosity have no branch, so they land on SRC_OVER. For example, a mode matching only
     * k.hue() gives BlendMode.HUE above but PorterDuff.Mode.SRC_OVER here.
     */
    @JvmStatic
    fun toPorterDuffMode(mode: Int): PorterDuff.Mode {
        val k = BlendModeKeys.keys
        return when {
            BlendModeKeys.matches(mode, k.clear()) -> PorterDuff.Mode.CLEAR
            BlendModeKeys.matches(mode, k.src()) -> PorterDuff.Mode.SRC
            BlendModeKeys.matches(mode, k.dst()) -> PorterDuff.Mode.DST
            BlendModeKeys.matches(mode, k.srcOver()) -> PorterDuff.Mode.SRC_OVER
            BlendModeKeys.matches(mode, k.dstOver()) -> PorterDuff.Mode.DST_OVER
            BlendModeKeys.matches(mode, k.srcIn()) -> PorterDuff.Mode.SRC_IN
            BlendModeKeys.matches(mode, k.dstIn()) -> PorterDuff.Mode.DST_IN
            BlendModeKeys.matches(mode, k.srcOut()) -> PorterDuff.Mode.SRC_OUT
            BlendModeKeys.matches(mode, k.dstOut()) -> PorterDuff.Mode.DST_OUT
            BlendModeKeys.matches(mode, k.srcAtop()) -> PorterDuff.Mode.SRC_ATOP
            BlendModeKeys.matches(mode, k.dstAtop()) -> PorterDuff.Mode.DST_ATOP
            BlendModeKeys.matches(mode, k.xor()) -> PorterDuff.Mode.XOR
            BlendModeKeys.matches(mode, k.plus()) -> PorterDuff.Mode.ADD
            BlendModeKeys.matches(mode, k.screen()) -> PorterDuff.Mode.SCREEN
            BlendModeKeys.matches(mode, k.overlay()) -> PorterDuff.Mode.OVERLAY
            BlendModeKeys.matches(mode, k.darken()) -> PorterDuff.Mode.DARKEN
            BlendModeKeys.matches(mode, k.lighten()) -> PorterDuff.Mode.LIGHTEN
            // The modulate key maps to MULTIPLY, the PorterDuff mode that multiplies source and
            // destination colours.
            BlendModeKeys.matches(mode, k.modulate()) -> PorterDuff.Mode.MULTIPLY
            else -> PorterDuff.Mode.SRC_OVER
        }
    }
}
