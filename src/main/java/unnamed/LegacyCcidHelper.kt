/*
 * Exposes the locally stored user and JWT as state flows, each built lazily on first access and
 * kept running in the injected scope.
 */
package unnamed

import com.fennenex.ccid.domain.user.model.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import javax.inject.Inject

class LegacyCcidHelper @Inject constructor(
    private val scope: CoroutineScope,
    private val getLocalJwtTokenUseCase: GetLocalJwtTokenUseCase,
    private val getLocalUserUseCase: GetLocalUserUseCase,
) {
    val user: StateFlow<User?> by lazy {
        // Blocks the first reader's thread until the suspending stateIn has collected a first
        // result to use as the initial value.
        runBlocking {
            getLocalUserUseCase
                .execute(Unit)
                .map {
                    // A failed result becomes null instead of an error in the flow.
                    it.getOrNull()
                }
                .stateIn(scope)
        }
    }

    val jwt: StateFlow<String?> by lazy {
        runBlocking {
            getLocalJwtTokenUseCase
                .execute(Unit)
                .map {
                    it.getOrNull()
                }
                .stateIn(scope)
        }
    }
}
