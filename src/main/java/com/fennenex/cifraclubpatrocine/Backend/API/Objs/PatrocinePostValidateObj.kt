/*
 * Builds the request body for validating a subscription. The platform string is passed in, and id,
 * token, type and app are copied from the given Subscription. The channel id comes from
 * SubscriptionManager, so the body mixes per-subscription data with app-wide state.
 */
package com.fennenex.cifraclubpatrocine.Backend.API.Objs

import com.google.gson.annotations.SerializedName
import unnamed.Subscription
import unnamed.SubscriptionManager

class PatrocinePostValidateObj(@SerializedName("platform") private val mPlatform: String, subscription: Subscription) {

    @SerializedName("id")
    val mId: String?

    @SerializedName("token")
    val mToken: String?

    @SerializedName("type")
    val mType: String?

    @SerializedName("app")
    val mApp: String?

    @SerializedName("channelId")
    val mChannelId: String?

    // Empty values are sent as null so they are left out of the request body
    init {
        this.mId = if (subscription.id().isEmpty()) null else subscription.id()
        this.mToken = if (subscription.token().isEmpty()) null else subscription.token()
        this.mType = if (subscription.type().isEmpty()) null else subscription.type()
        this.mApp = if (subscription.app().isEmpty()) null else subscription.app()
        // The channel id is read from the SubscriptionManager singleton, not from the
        // subscription. It is read only once, here, so later changes to youtubeId do not reach an
        // already built object.
        this.mChannelId = if (SubscriptionManager.getInstance().youtubeId.isEmpty()) null else SubscriptionManager.getInstance().youtubeId
    }
}
