/*
 * Describes a navigation destination for a single-choice language dialog. An optional preselected
 * Language travels as the defaultSelected route argument: buildRoute serializes it, decodeArgs
 * reads it back, and Content passes it to the dialog together with a result recipient typed to
 * Language.
 */
package unnamed

import android.os.Bundle
import androidx.compose.runtime.Composable

object LanguageSingleChoiceDestination : ObservableSource2<LanguageSingleChoiceDestination.NavArgs> {
  private const val DIALOG_NAME = "language_single_choice_dialog"

  override val name: String
    get() = DIALOG_NAME

  override val route: String
    get() = ROUTE

  override val arguments: List<NamedNavArgument>
    get() = listOf(
      navArgument("defaultSelected") {
        type = NavTypes.languageNavType()
        // Nullable, so a route without a preselection decodes to a null defaultSelected.
        nullable = true
      }
    )

  override val style: EnterExitTransitions = EnterExitTransitions.ConfigProvider.DEFAULT

  override fun decodeArgs(bundle: Bundle?): NavArgs {
    return NavArgs(
      defaultSelected = NavTypes.languageNavType().get(bundle, "defaultSelected") as Language?
    )
  }

  fun buildRoute(defaultSelected: Language?): NavDirection {
    // The query key must match the defaultSelected placeholder in ROUTE and the argument name.
    return navDirection(
      "$name?defaultSelected=${NavTypes.languageNavType().serialize(defaultSelected)}",
    )
  }

  @Composable
  override fun DestinationContentScope<NavArgs>.Content() {
    val selected = navArgs().defaultSelected
    val dialogNavigator = navigator()
    LanguageSingleChoiceDialog(
      dialogNavigator,
      resultRecipientOf(
        backStackEntry(),
        Language::class.java,
        storeRef(),
        argsRef(),
      ),
      selected,
    )
  }

  data class NavArgs(
    val defaultSelected: Language?
  )

  private const val ROUTE = "$DIALOG_NAME?defaultSelected={defaultSelected}"
}
