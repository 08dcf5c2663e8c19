/*
 * Runs one block on the IO dispatcher and then a second block on the main thread. Both blocks are
 * swapped in by chainable setters and default to no-op objects.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CoroutineTask {
    private var runInBackground: () -> Unit = DefaultRunInBackground
    private var mainBlock: () -> Unit = DefaultMainBlock
    
    private val scope = CoroutineScope(Dispatchers.Default)
    
    fun execute() {
        scope.launch(Dispatchers.IO) {
            runInBackground()
            
            // Runs only after runInBackground returns normally; if it throws, mainBlock is
            // skipped.
            withContext(Dispatchers.Main) {
                mainBlock()
            }
        }
    }
    
    fun setMainBlock(mainBlock: () -> Unit): CoroutineTask {
        this.mainBlock = mainBlock
        return this
    }
    
    fun setRunInBackground(runInBackground: () -> Unit): CoroutineTask {
        this.runInBackground = runInBackground
        return this
    }
}
