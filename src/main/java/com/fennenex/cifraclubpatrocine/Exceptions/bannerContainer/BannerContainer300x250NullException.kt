/*
 * Thrown when the 300x250 banner has no container; the base class builds the message.
 */
package com.fennenex.cifraclubpatrocine.Exceptions.bannerContainer

class BannerContainer300x250NullException : BannerContainerNullException(type = "300x250")
