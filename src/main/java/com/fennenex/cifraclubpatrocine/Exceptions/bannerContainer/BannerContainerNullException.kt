/*
 * Base for the banner container exceptions; it builds the message from the size label the subclass
 * passes.
 */
package com.fennenex.cifraclubpatrocine.Exceptions.bannerContainer

abstract class BannerContainerNullException constructor(type: String) : Exception("Banner $type cannot have a null container")
