/*
 * Holds typed references to the child views of the help and preferences layout, all set once and
 * never changed. inflate turns the layout resource into a view tree and hands it to bind. bind
 * looks up each required child by ID and either builds the binding or throws an exception naming
 * the first ID that has no view. The root is kept as a ScrollView, and getRoot returns it for the
 * caller to attach or display.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.afinadorlite.R;
import com.fennenex.afinadorlite.customViews.CustomFontTextView;
import com.fennenex.afinadorlite.customViews.configItem.FreeConfigItemView;
import com.fennenex.afinadorlite.customViews.configItem.ProConfigItemView;
import com.fennenex.afinadorlite.ui.helpPreferences.login.LoginCellView;
import com.fennenex.utillibrary.CustomViews.SSFooterView;

/**
 * Instances come from bind, or from inflate through bind, so every field here refers to a view
 * that was found in one tree.
 */
public final class HelpPreferencesFragmentBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final FreeConfigItemView consentInformation;

  @NonNull
  public final ConstraintLayout debugMode;

  @NonNull
  public final CustomFontTextView debugModeText;

  @NonNull
  public final SSFooterView footerView;

  /**
   * Four entries use ProConfigItemView: frequency, precision, sensibility and theme. The other
   * config entries are FreeConfigItemView, so looking one up under the wrong type changes the
   * declared field type as well.
   */
  @NonNull
  public final ProConfigItemView frequencyButton;

  @NonNull
  public final CustomFontTextView helpText;

  @NonNull
  public final CustomFontTextView helpTitle;

  @NonNull
  public final LoginCellView loginCell;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ProConfigItemView precisionButton;

  @NonNull
  public final FreeConfigItemView privacyPolicyButton;

  @NonNull
  public final FreeConfigItemView proButton;

  @NonNull
  public final FreeConfigItemView restoreButton;

  @NonNull
  public final ProConfigItemView sensibilityButton;

  @NonNull
  public final FreeConfigItemView soundButton;

  @NonNull
  public final FreeConfigItemView subscriptionButton;

  @NonNull
  public final FreeConfigItemView supportButton;

  @NonNull
  public final FreeConfigItemView termsOfUseButton;

  @NonNull
  public final ProConfigItemView themeButton;

  @NonNull
  public final TextView title;

  /**
   * Stores the references without checking them; bind calls this only after every lookup has
   * returned a non-null view.
   */
  public HelpPreferencesFragmentBinding(@NonNull ScrollView rootView,
      @NonNull FreeConfigItemView consentInformation, @NonNull ConstraintLayout debugMode,
      @NonNull CustomFontTextView debugModeText, @NonNull SSFooterView footerView,
      @NonNull ProConfigItemView frequencyButton, @NonNull CustomFontTextView helpText,
      @NonNull CustomFontTextView helpTitle, @NonNull LoginCellView loginCell,
      @NonNull ImageView logo, @NonNull ProConfigItemView precisionButton,
      @NonNull FreeConfigItemView privacyPolicyButton, @NonNull FreeConfigItemView proButton,
      @NonNull FreeConfigItemView restoreButton, @NonNull ProConfigItemView sensibilityButton,
      @NonNull FreeConfigItemView soundButton, @NonNull FreeConfigItemView subscriptionButton,
      @NonNull FreeConfigItemView supportButton, @NonNull FreeConfigItemView termsOfUseButton,
      @NonNull ProConfigItemView themeButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.consentInformation = consentInformation;
    this.debugMode = debugMode;
    this.debugModeText = debugModeText;
    this.footerView = footerView;
    this.frequencyButton = frequencyButton;
    this.helpText = helpText;
    this.helpTitle = helpTitle;
    this.loginCell = loginCell;
    this.logo = logo;
    this.precisionButton = precisionButton;
    this.privacyPolicyButton = privacyPolicyButton;
    this.proButton = proButton;
    this.restoreButton = restoreButton;
    this.sensibilityButton = sensibilityButton;
    this.soundButton = soundButton;
    this.subscriptionButton = subscriptionButton;
    this.supportButton = supportButton;
    this.termsOfUseButton = termsOfUseButton;
    this.themeButton = themeButton;
    this.title = title;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passing true for attachToParent with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static HelpPreferencesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the call returns the layout's own root rather than
    // parent; parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.help_and_preferences_fragment, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps the returned root the inflated layout, which bind needs as the
      // tree to search.
      parent.addView(root);
    }
    // Both the attached and the detached paths are bound the same way.
    return bind(root);
  }

  @NonNull
  public static HelpPreferencesFragmentBinding bind(@NonNull View rootView) {
    // Looks up every child view; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup uses break to leave this labeled block with id still holding that
    // lookup's ID, and execution falls through to the error code below. The return at the end is
    // the only way out on success. For example, if no help_text view exists, the lookups before it
    // succeed and id equals R.id.help_text at the break.
    missingId: {
      // The order of these lookups decides which ID is reported when several views are missing:
      // the earliest one in this sequence.
      id = R.id.consent_information;
      // A null result counts as a missing view and stops the binding.
      FreeConfigItemView consentInformation = ViewFinder.findChildViewById(rootView, id);
      if (consentInformation == null) {
        break missingId;
      }

      id = R.id.debug_mode;
      ConstraintLayout debugMode = ViewFinder.findChildViewById(rootView, id);
      if (debugMode == null) {
        break missingId;
      }

      id = R.id.debug_mode_text;
      CustomFontTextView debugModeText = ViewFinder.findChildViewById(rootView, id);
      if (debugModeText == null) {
        break missingId;
      }

      id = R.id.footer_view;
      SSFooterView footerView = ViewFinder.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.frequency_button;
      ProConfigItemView frequencyButton = ViewFinder.findChildViewById(rootView, id);
      if (frequencyButton == null) {
        break missingId;
      }

      id = R.id.help_text;
      CustomFontTextView helpText = ViewFinder.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.help_title;
      CustomFontTextView helpTitle = ViewFinder.findChildViewById(rootView, id);
      if (helpTitle == null) {
        break missingId;
      }

      id = R.id.login_cell;
      LoginCellView loginCell = ViewFinder.findChildViewById(rootView, id);
      if (loginCell == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewFinder.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.precision_button;
      ProConfigItemView precisionButton = ViewFinder.findChildViewById(rootView, id);
      if (precisionButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy_button;
      FreeConfigItemView privacyPolicyButton = ViewFinder.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      id = R.id.pro_button;
      FreeConfigItemView proButton = ViewFinder.findChildViewById(rootView, id);
      if (proButton == null) {
        break missingId;
      }

      id = R.id.restore_button;
      FreeConfigItemView restoreButton = ViewFinder.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.sensibility_button;
      ProConfigItemView sensibilityButton = ViewFinder.findChildViewById(rootView, id);
      if (sensibilityButton == null) {
        break missingId;
      }

      id = R.id.sound_button;
      FreeConfigItemView soundButton = ViewFinder.findChildViewById(rootView, id);
      if (soundButton == null) {
        break missingId;
      }

      id = R.id.subscription_button;
      FreeConfigItemView subscriptionButton = ViewFinder.findChildViewById(rootView, id);
      if (subscriptionButton == null) {
        break missingId;
      }

      id = R.id.support_button;
      FreeConfigItemView supportButton = ViewFinder.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      id = R.id.terms_of_use_button;
      FreeConfigItemView termsOfUseButton = ViewFinder.findChildViewById(rootView, id);
      if (termsOfUseButton == null) {
        break missingId;
      }

      id = R.id.theme_button;
      ProConfigItemView themeButton = ViewFinder.findChildViewById(rootView, id);
      if (themeButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after every child has been found; a layout whose root isn't a
      // ScrollView fails here with ClassCastException instead of the missing-view message.
      return new HelpPreferencesFragmentBinding((ScrollView) rootView, consentInformation,
          debugMode, debugModeText, footerView, frequencyButton, helpText, helpTitle, loginCell,
          logo, precisionButton, privacyPolicyButton, proButton, restoreButton, sensibilityButton,
          soundButton, subscriptionButton, supportButton, termsOfUseButton, themeButton, title);
    }
    // Converts the numeric ID into its full resource name so the message says which view is
    // absent. The local variable can share the label's name because Java keeps labels and
    // variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means a caller never receives a partly filled binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
