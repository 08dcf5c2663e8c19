/*
 * Entry point for deep links and app links: it reads an optional extra_tag from the launching
 * intent and routes the intent's data URI to the main screen or the splash screen. onCreate
 * handles the first intent, and onNewIntent handles later ones delivered to an existing instance;
 * both end in routeFromUri. Each routing method marks the target intent as coming from app
 * indexing, starts it and finishes this activity. When the intent carries no data, nothing is
 * started and the activity stays open.
 */
package com.fennenex.afinadorlite.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessaging
import com.fennenex.afinadorlite.activities.main.MainActivity
import com.fennenex.cifraclubpatrocine.Activities.BaseActivity

class IntentReceiverActivity : BaseActivity(){

    companion object {

        private const val extraFromAppIndexing: String = "fromAppIndexing"
        private const val appIndexingSource: String = "AppIndexing"
        private const val extraTagKey: String = "extra_tag"

    }

    /**
     * Empty string when the intent carries no extra_tag; replaced on every new intent.
     */
    lateinit var tag : String

    override fun onCreate(savedInstanceState: Bundle?) {
        val uri : Uri?
        super.onCreate(savedInstanceState)

        val appLinkIntent : Intent? = intent
        tag = if(intent?.extras?.getString(extraTagKey) != null) intent?.extras?.getString(extraTagKey)!! else ""
        uri = appLinkIntent?.data
        // With no data URI, the activity neither routes nor finishes.
        if(uri != null) {
            var str = uri.toString()
            routeFromUri(str)
        }

    }

    override fun onNewIntent(intent: Intent){
        super.onNewIntent(intent)
        val appLinkIntent : Intent?
        val data : Uri?
        tag = if(intent?.extras?.getString(extraTagKey) != null) intent?.extras?.getString(extraTagKey)!! else ""
        /*
        Obtém o token do FCM
         */
        FirebaseMessaging.getInstance().token.addOnSuccessListener {
                token -> "Device registered, token = $token"
        }
        appLinkIntent = intent
        data = appLinkIntent?.data
        if(data != null) {
            var str = data.toString()
            routeFromUri(str)
        }

    }

    private fun routeFromUri(strUri : String){
        // Matching is by substring and in this order, so a URI containing both "pro" and
        // "jogos_afinador" opens the pro route, and any URI matching neither falls back to the
        // splash screen.
        when {
            strUri.contains("pro") -> {
                openMainWithPro()
            }
            strUri.contains("jogos_afinador") -> {
                openMainForGames()
            }
            else -> {
                openSplash()
            }
        }
    }

    private fun openSplash() {
        val lIntent = Intent(this@IntentReceiverActivity, SplashActivity::class.java)

        /*
        * Passa extra para identificar que a janela foi aberta devido ao App Indexing
        */
        lIntent.putExtra(IntentReceiverActivity.extraFromAppIndexing, true)
        lIntent.putExtra("SPLASH", "SPLASH")
        startActivity(lIntent)
        finish()
    }

    private fun openMainWithPro(){
        val lIntent = Intent(this@IntentReceiverActivity, MainActivity::class.java)

        /*
        * Passa extra para identificar que a janela foi aberta devido ao App Indexing
        */
        lIntent.putExtra(IntentReceiverActivity.extraFromAppIndexing, true)
        // Distinguishes this route from the games route below, which puts a different value under
        // the same extraAppIndexing key.
        lIntent.putExtra("extraAppIndexing", "cifra_club_pro")

        startActivity(lIntent)
        finish()

    }

    private fun openMainForGames(){

        val lIntent = Intent(this@IntentReceiverActivity, MainActivity::class.java)
        lIntent.putExtra(IntentReceiverActivity.extraFromAppIndexing, true)
        lIntent.putExtra("extraAppIndexing", "jogos_afinador")
        startActivity(lIntent)
        finish()
    }
}
