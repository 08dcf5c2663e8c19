/*
 * Supplies the subscription manager with the device push token, read through the application's
 * static context.
 */
package com.fennenex.afinadorlite

import unnamed.PushHelper
import unnamed.SubscriptionManager2

class FcmInterfaceImpl : SubscriptionManager2.FcmInterface {

    override fun getFcmToken(): String {
        return PushHelper.getToken(AfinadorApp.appContext)
    }

}
