/*
 * Turns app interactions into named analytics events. Each method builds an event name and, where
 * it needs one, a Bundle of string or int parameters. It then passes them to EventLogger through
 * logEvent, trackEvent, trackScreen or logScreenView. Push messages instead go to Firebase
 * MessagingAnalytics as intents. The object keeps no state, so calls need no particular order.
 * Several methods return without logging when a required nullable argument is null, and the game
 * result methods clean level titles before sending them.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.os.Bundle
import com.google.firebase.messaging.MessagingAnalytics
import com.google.firebase.messaging.RemoteMessage
import java.util.Locale

object AnalyticsTracker {

    /**
     * Logs nothing unless both arguments are non-null; either null returns before the Bundle is
     * built.
     */
    fun logGameLevelSelected(gameMode: String?, level: String?) {
        level ?: return
        gameMode ?: return

        val params = Bundle()
        params.putString("game_mode", gameMode)
        params.putString("level", level)

        EventLogger.logEvent("game_lvl_selected", params)
    }

    /**
     * Only messages whose converted intent carries extras are reported as opened; a message with
     * null extras is dropped without any event.
     */
    fun logPushOpened(remoteMessage: RemoteMessage) {
        remoteMessage.toIntent().extras?.let { MessagingAnalytics.logNotificationOpen(it) }
    }

    fun logPushReceived(remoteMessage: RemoteMessage) {
        MessagingAnalytics.logNotificationReceived(remoteMessage.toIntent())
    }

    fun logAppStart() {
        EventLogger.logEvent("on_app_start")
    }


    fun logOnboarding(content: String?) {
        val params = Bundle()
        params.putString("content", content)
        EventLogger.logEvent("onboarding", params)
    }

    fun logOpenAppEvent(label: String) {
        EventLogger.trackEvent(label, "open_app")
    }


    /**
     * Every HomeType maps to one screen name sent through trackScreen. GAMES also fires
     * tuner_game_selected first, so that choice produces two records.
     */
    fun logHomeSelected(type: HomeType) {
        val value = when (type) {
            HomeType.POINTER -> "home/chromatic"
            HomeType.GAMES -> {
                EventLogger.trackEvent("tuner_game_selected")
                "tuner_game"
            }
            HomeType.PLUS -> "plus"
            HomeType.HELP_AND_SETTINGS -> "help_and_preferences"
            HomeType.STRING_BY_STRING -> "home/string_by_string"
        }

        EventLogger.trackScreen(value)
    }


    /**
     * Any permission string other than RECORD_AUDIO is ignored, so nothing is logged for it.
     */
    fun logRecordAudioPermission(permission: String) {
        if (permission == Manifest.permission.RECORD_AUDIO) {
            EventLogger.trackEvent("record_audio_permission_granted")
        }
    }

    /**
     * The event name is preference_event_ plus the lowercased type name. The content parameter is
     * newValue_preferenceName in lowercase, so On and Sound give on_sound. When newValue is null,
     * content is only the preference name. When preferenceName is null, the format yields on_null.
     * When both are null, the Bundle stays empty.
     */
    fun logPreferenceEvent(
            type: PreferenceType,
            preferenceName: String?,
            newValue: String?
    ) {
        val eventKey = String.format(
                "%s_%s",
                "preference_event",
                type.name.lowercase(Locale.ROOT)
        )
        val params = Bundle()
        if (preferenceName != null || newValue != null) {
            val preferenceChange: String? =
                    if (newValue == null) {
                        preferenceName?.lowercase(Locale.ROOT)
                    } else
                        String.format(
                                "%s_%s",
                                newValue.lowercase(Locale.ROOT),
                                preferenceName?.lowercase(Locale.ROOT)
                        )
            params.putString("content", preferenceChange)
        }
        EventLogger.logEvent(eventKey, params)
    }

    fun logGamePlayClick() {
        EventLogger.trackEvent("game_selection_play_button")
    }

    fun logSubscribeClick() {
        EventLogger.logEvent("subscribe_button_click", Bundle.EMPTY)
    }

    fun logLockedTuningSelected(tuningNameId: String) {
        val params = Bundle()
        params.putString("content", tuningNameId)
        EventLogger.logEvent("tuning_selected_is_locked", params)
    }

    /**
     * Each call sends two events with the same Bundle: the general one first, then the guitar
     * variant for GUITAR_STANDARD or the other variant for any other tuning.
     */
    fun logAllStringsTunedChromatic(tuningType: InstrumentTuning) {
        val params = Bundle()
        params.putString("content", tuningType.tuningName)
        EventLogger.logEvent("all_strings_tuned_chromatic", params)
        if (tuningType == InstrumentTuning.GUITAR_STANDARD) {
            EventLogger.logEvent(
                    "all_strings_tuned_chromatic_guitar",
                    params
            )
        } else {
            EventLogger.logEvent("all_strings_tuned_chromatic_other", params)
        }
    }

    fun logAllStringsTunedStringByString(tuningType: InstrumentTuning) {
        val params = Bundle()
        params.putString("content", tuningType.tuningName)
        EventLogger.logEvent("all_strings_tuned_string_by_string", params)
    }

    fun logScreenView(currentActivity: Activity, fragmentName: String) {
        EventLogger.logScreenView(currentActivity, fragmentName)
    }

    fun logMoreScreenProClick() {
        EventLogger.logEvent("more_screen_interstitial_pro_click", Bundle.EMPTY)
    }

    /**
     * The level type goes under the percentage key as a string, next to the int achievement level.
     */
    fun logAchievementUnlocked(levelType: String, achievementLevel: Int) {
        val params = Bundle()
        params.putString("percentage", levelType)
        params.putInt("achievement_level", achievementLevel)
        EventLogger.logEvent("achievement_unlocked", params)
    }

    /**
     * The event name comes from the AdType value, so REWARDED_VIDEO gives rewarded_ad_failed for
     * any mediator. The mediator's enum name goes into content, and the requested and loaded
     * events below follow the same pattern.
     */
    fun logAdFailed(type: AdType, mediator: AdMediator, errorMessage: String) {
        val eventName = String.format("%s_ad_failed", type.value)
        val params = Bundle()
        params.putString("content", mediator.name)
        params.putString("message", errorMessage)
        EventLogger.logEvent(eventName, params)
    }

    fun logAdRequested(type: AdType, mediator: AdMediator) {
        val eventName = String.format("%s_ad_requested", type.value)
        val params = Bundle()
        params.putString("content", mediator.name)
        EventLogger.logEvent(eventName, params)
    }

    fun logAdLoaded(type: AdType, mediator: AdMediator) {
        val eventName = String.format("%s_ad_loaded", type.value)
        val params = Bundle()
        params.putString("content", mediator.name)
        EventLogger.logEvent(eventName, params)
    }

    /**
     * A null levelType logs nothing. Only a selectedAnswer equal to the RIGHT_ANSWER value counts
     * as right; every other int is logged as wrong_answer.
     */
    fun logGameAnswer(levelType: String?, selectedAnswer: Int, note: AnswerState) {
        levelType ?: return
        val result =
                if (selectedAnswer == AnswerResult.RIGHT_ANSWER.value) "right_answer" else "wrong_answer"
        val noteName = note.intervalName()
        val params = Bundle()
        params.putString("percentage", levelType)
        params.putString("game_result", result)
        params.putString("note", noteName)
        EventLogger.logEvent("game_answer", params)
    }

    fun logGameAudioClick(levelType: String) {
        val params = Bundle()
        params.putString("percentage", levelType)
        EventLogger.logEvent("game_audio_click", params)
    }

    /**
     * Sends the same parameters as logGameBackMapClick and differs only in the event name; a null
     * gameMode skips the event.
     */
    fun logGameBackClick(gameMode: String?, levelType: String, isPractice: Boolean) {
        gameMode ?: return
        val currentMode = if (isPractice) "practice" else "level"
        val params = Bundle()
        params.putString("percentage", levelType)
        params.putString("game_mode", gameMode)
        params.putString("practice_or_lvl_type", currentMode)
        EventLogger.logEvent("game_back_click", params)
    }

    fun logGameBackMapClick(gameMode: String?, levelType: String, isPractice: Boolean) {
        gameMode ?: return
        val currentMode = if (isPractice) "practice" else "level"
        val params = Bundle()
        params.putString("percentage", levelType)
        params.putString("game_mode", gameMode)
        params.putString("practice_or_lvl_type", currentMode)
        EventLogger.logEvent("game_back_map_click", params)
    }

    /**
     * These value strings, not the constant names, prefix the ad event names built above.
     */
    enum class AdType(val value: String) {
        BANNER("banner"), INTERSTITIAL("interstitial"), REWARDED_VIDEO("rewarded");
    }

    fun logEmailConfirmationPopupShown() {
        EventLogger.logEvent("email_confirmation_popup_appeared")
    }

    fun logEmailConfirmationAction() {
        EventLogger.logEvent("email_confirmation_popup_action")
    }

    /**
     * The Bundle holds the game_done key with a null value rather than being empty.
     */
    fun logGameDone() {
        val params = Bundle()
        params.putString("game_done", null)
        EventLogger.logEvent("game_done", params)
    }

    fun logPracticeDone() {
        val params = Bundle()
        params.putString("practice_done", null)
        EventLogger.logEvent("practice_done", params)
    }

    fun logTunerGameSelected(gameMode: GameType) {
        EventLogger.trackEvent("tuner_game_selected_" + gameMode.typeName)
    }

    fun logGameMapPracticeClick() {
        EventLogger.trackEvent("game_map_practice_button")
    }

    /**
     * Sends game_result and then game_result_total for the same level. With a null gameMode only
     * the total is logged, because logGameResult returns early while logGameResultTotal forwards
     * the null.
     */
    fun logGameFinished(
            level: LevelSession2,
            progressControllerManager: GameProgress,
            numberOfExercises: Int
    ) {
        logGameResult(
                level.gameMode,
                progressControllerManager.stats.rightAnswers,
                progressControllerManager.stats.wrongAnswers,
                level.title
        )
        logGameResultTotal(
                level.gameMode,
                numberOfExercises,
                progressControllerManager.accuracy,
                level.title
        )
    }

    fun logGameResultTotal(
            gameMode: String?,
            numberOfExercises: Int,
            levelPercentageNumber: Int,
            levelName: String
    ) {
        // Cleans the title before logging. It drops ª, commas, ampersands and colons, turns each
        // pair of spaces into one, and replaces # or ♯ with sus. So C#: Major, Minor becomes Csus
        // Major Minor, and A & B becomes A B. Letter case is left unchanged.
        val regex = Regex("[ª,&:]")
        var levelNameLowerCase = levelName.replace(regex, "")
        levelNameLowerCase = levelNameLowerCase.replace("  ", " ")
        levelNameLowerCase =
                levelNameLowerCase.replace(Regex("[#♯]"), "sus")
        val params = Bundle()
        params.putString("game_title", levelNameLowerCase)
        params.putInt("number_exercises", numberOfExercises)
        params.putInt("percentage", levelPercentageNumber)
        params.putString("game_mode", gameMode)
        EventLogger.logEvent("game_result_total", params)
    }

    fun logGameResult(
            gameMode: String?,
            numberRightAnswer: Int,
            numberWrongAnswer: Int,
            levelName: String
    ) {
        // Applies the same title cleaning as logGameResultTotal; here the gameMode is stored under
        // the percentage key.
        gameMode ?: return
        val regex = Regex("[ª,&:]")
        var levelNameLowerCase = levelName.replace(regex, "")
        levelNameLowerCase = levelNameLowerCase.replace("  ", " ")
        levelNameLowerCase =
                levelNameLowerCase.replace(Regex("[#♯]"), "sus")
        val params = Bundle()
        params.putString("game_title", levelNameLowerCase)
        params.putInt("number_right_answer", numberRightAnswer)
        params.putInt("number_wrong_answer", numberWrongAnswer)
        params.putString("percentage", gameMode)
        EventLogger.logEvent("game_result", params)
    }

    fun logInstrumentDialogOpened() {
        EventLogger.logEvent("instrument_and_tuning_dialog_opened")
    }

    /**
     * Strips the instrument prefix plus one separator character when the value is longer than the
     * instrument name. For example, instrument Guitar with value Guitar Drop D gives Drop D. A
     * value without that prefix is sent whole.
     */
    fun logInstrumentTuningSelected(instrument: String, value: String) {
        var selectedTuningName = value
        if (value.startsWith(instrument) && value.length > instrument.length) {
            selectedTuningName =
                    value.substring(instrument.length + 1, value.length)
        }
        EventLogger.trackEvent(
                selectedTuningName,
                "instrument_and_tuning",
                instrument
        )
    }

    fun logLgpdDialogShown() {
        EventLogger.logEvent("lgpd_dialog_showed", Bundle.EMPTY)
    }

    fun logLgpdTermsAccepted() {
        EventLogger.logEvent("lgpd_terms_accepted", Bundle.EMPTY)
    }

    /**
     * A null package name logs nothing. Otherwise the event name embeds the package, as
     * launch_app_ plus the package plus _installed or _redirect_to_market.
     */
    fun logLaunchApp(packageName: String?, isAppInstalled: Boolean) {
        packageName ?: return
        if (isAppInstalled) {
            EventLogger.logEvent(
                    "launch_app_" + packageName + "_installed", Bundle()
            )
        } else {
            EventLogger.logEvent(
                    "launch_app_" + packageName + "_redirect_to_market", Bundle()
            )
        }
    }
}
