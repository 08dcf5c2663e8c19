package unnamed

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.os.Looper

/**
 * Plays the reference tones (R.raw) with a SoundPool: a tone is loaded on its first use and
 * played once loaded; onDone runs after the tone's length.
 */
class ToneGenerator(private val context: Context) : SoundPlayer {
    private val soundPool = SoundPool.Builder().setMaxStreams(1).setAudioAttributes(
        AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build()
    ).build()
    private val handler = Handler(Looper.getMainLooper())
    private val loaded = HashMap<Int, Int>()
    private var pending: Pair<Int, () -> Unit>? = null

    init {
        soundPool.setOnLoadCompleteListener { _, soundId, status ->
            val waiting = pending
            if (waiting != null && loaded[waiting.first] == soundId) {
                pending = null
                if (status == 0) play(soundId, waiting.second) else waiting.second()
            }
        }
    }

    override fun playNote(toneId: Int, onDone: () -> Unit) {
        val soundId = loaded[toneId]
        if (soundId != null) {
            play(soundId, onDone)
        } else {
            pending = Pair(toneId, onDone)
            loaded[toneId] = soundPool.load(context, toneId, 1)
        }
    }

    private fun play(soundId: Int, onDone: () -> Unit) {
        soundPool.play(soundId, 1f, 1f, 1, 0, 1f)
        handler.postDelayed({ onDone() }, TONE_MS)
    }

    override fun release() {
        handler.removeCallbacksAndMessages(null)
        soundPool.release()
    }

    companion object {
        /** The length of the tones in res/raw. */
        private const val TONE_MS = 600L
    }
}
