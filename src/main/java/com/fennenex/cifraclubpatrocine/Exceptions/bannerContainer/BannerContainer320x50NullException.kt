/*
 * Thrown when the 320x50 banner has no container; the base class builds the message.
 */
package com.fennenex.cifraclubpatrocine.Exceptions.bannerContainer

class BannerContainer320x50NullException : BannerContainerNullException(type = "320x50")
