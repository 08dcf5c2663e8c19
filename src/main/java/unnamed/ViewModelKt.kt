/*
 * Fetches a ViewModel from an owner's ViewModelStore, which returns the instance already stored
 * for the same class and key and creates one otherwise. createViewModel picks the provider in a
 * fixed order: the explicit factory, then the owner's default factory, then
 * ViewModelProvider(owner). The composable wrappers take the owner from LocalViewModelStoreOwner
 * and fail with the checkNotNull message when none is provided. composeViewModel always uses
 * createViewModel's default extras, while composeViewModelWithDefaults lets the caller supply
 * them.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

/** Creates a [ViewModel] for [javaClass]. */
public fun <VM : ViewModel> ViewModelStoreOwner.createViewModel(
    javaClass: Class<VM>,
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
    extras: CreationExtras = if (this is HasDefaultViewModelProviderFactory) {
        this.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    },
): VM {
    // An explicit factory takes priority even when the owner has its own default factory.
    val viewModelProvider =
        if (factory != null) {
            ViewModelProvider(this.viewModelStore, factory, extras)
        } else if (this is HasDefaultViewModelProviderFactory) {
            ViewModelProvider(
                this.viewModelStore,
                this.defaultViewModelProviderFactory,
                extras,
            )
        } else {
            // This branch is reached only when no factory is given and the owner has no default
            // factory.
            ViewModelProvider(this)
        }

    // A key gives a separate instance per key, so two keys with the same class produce two
    // ViewModels.
    return if (key != null) {
        viewModelProvider[key, javaClass]
    } else {
        viewModelProvider[javaClass]
    }
}

@Suppress("ComposableNaming")
@Composable
fun <VM : ViewModel> composeViewModel(
    modelClass: Class<VM>,
    owner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
): VM {
    // No extras are passed here, so they come from the owner's defaults or are empty.
    return owner.createViewModel(modelClass, key, factory)
}

@Suppress("ComposableNaming")
@Composable
fun <VM : ViewModel> composeViewModelWithDefaults(
    modelClass: Class<VM>,
    owner: ViewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    },
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
    extras: CreationExtras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    },
): VM {
    // The extras are forwarded, so any explicit factory or default factory receives the caller's
    // CreationExtras.
    return owner.createViewModel(modelClass, key, factory, extras)
}
