/*
 * Shows a full-screen list of instrument tunings grouped by section and lets the user pick one.
 * onCreateDialog records the flat index of the stored selection, builds and fills the adapter,
 * scrolls to the selection and writes the caption. Picking an item saves it to
 * SelectedInstrumentStore and closes the dialog. An item pick, the back button and the back key
 * each run notifyIfChanged, which calls the listener only when the stored selection's index
 * differs from the one recorded at creation. onCreateDialog must run before onResume and
 * updateSelectionText, which reuse the adapter and subscription state it sets.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.foound.widget.AmazingListView;
import com.fennenex.afinadorlite.R;

import java.util.Objects;

public class InstrumentConfigDialogFragment extends BaseDialogFragment implements InstrumentListAdapter.OnItemClickListener {

    public OnChangeListener listener;
    public InstrumentListAdapter adapter;
    public TextView selectionText;
    /**
     * Created in onCreateDialog; show checks it to avoid showing twice, and the click and key
     * handlers cancel it.
     */
    public Dialog dialog;
    /**
     * Flat index of the selection when the dialog was created; notifyIfChanged compares the
     * store's current selection against it.
     */
    public int selectedIndex;

    public SubscriptionManager preferences;

    public InstrumentConfigDialogFragment() {
    }

    /** The dialog builds its own content in onCreateDialog, so no view is made here. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public interface OnChangeListener {
        void onChanged();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the adapter's selected item, so it needs the adapter from onCreateDialog; the caption
     * format takes the preset name first and the instrument name second.
     */
    public void updateSelectionText() {
        final InstrumentItem instrumentItem = adapter.getSelectedItem();
        final String presetName = getResources().getString(InstrumentPresets.INSTANCE.presetFor(instrumentItem.getPresetId()).getNameRes());
        final String instrumentName = getResources().getString(instrumentItem.getNameRes());
        selectionText.setText(String.format(getResources().getString(R.string.selected_instrument), presetName, instrumentName));
    }

    /**
     * Counts items across groups in InstrumentPresets order to get the item's flat position.
     * Example: with groups of 3 and 2 items, the second item of the second group gives 3 + 1 = 4.
     * An item that matches no group and id yields 0, the same as the first item.
     */
    public int getIndex(InstrumentItem instrumentItem) {
        int result = 0;

        for (InstrumentGroup instrumentGroup : InstrumentPresets.INSTANCE.all()) {

            if (instrumentItem.getGroupId().equals(instrumentGroup.getId())) {

                for (InstrumentItem i : instrumentGroup.getItems()) {
                    if (instrumentItem.getId().equals(i.getId())) {
                        return result;
                    }

                    result = result + 1;
                }
            }

            result = result + instrumentGroup.getItems().size();
        }

        return 0;
    }

    @Override
    public void onItemClick(int i) {
        // The caption uses the clicked item, whereas updateSelectionText would read the adapter's
        // selected item instead.
        InstrumentItem inst = adapter.getItem(i);

        final String presetName = getResources().getString(InstrumentPresets.INSTANCE.presetFor(inst.getPresetId()).getNameRes());
        final String instrumentName = getResources().getString(inst.getNameRes());
        selectionText.setText(String.format(getResources().getString(R.string.selected_instrument), presetName, instrumentName));

        // The store must hold the new item before notifyIfChanged runs, because it reads the
        // selection back to compare indexes.
        SelectedInstrumentStore.INSTANCE.select(inst, false);

        this.notifyIfChanged();

        dialog.cancel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.instrument_config_dialog_fragment);

        if (dialog.getWindow() != null) {
            // The window starts non-focusable; show later copies the activity's system UI
            // visibility onto it and then clears this flag.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        AmazingListView lstTunning = dialog.findViewById(R.id.tuning_list);

        //Conseguir el indice seleccionado
        selectedIndex = getIndex(SelectedInstrumentStore.INSTANCE.getSelected());

        //Criando el adaptador
        adapter = new InstrumentListAdapter(this.requireContext(), selectedIndex);
        // Tunings past each instrument's first are locked unless the user subscribes.
        preferences = SubscriptionManager.getInstance();
        adapter.setItems(InstrumentPresets.INSTANCE.all(), !preferences.isPro());
        adapter.setOnItemClickListener(this);

        //Header fijo
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.instrument_config_cell_header, lstTunning, false);
        lstTunning.setPinnedHeaderView(header);

        //Configurando el adaptador
        lstTunning.setAdapter(adapter);

        //Si esta seleccionado el segundo elemento de un grupo, dejar visible tambien el primero
        if(adapter.getSection(selectedIndex).getItemCount()>1 && !adapter.isSectionStart(selectedIndex)){
            // Example: if the selection is flat index 4 and second in a two-item section, the list
            // is set to index 3.
            lstTunning.setSelection(selectedIndex-1);
        } else {
            lstTunning.setSelection(selectedIndex);
        }

        selectionText = dialog.findViewById(R.id.dialog_selection);
        updateSelectionText();

        dialog.findViewById(R.id.back_button).setOnClickListener(v -> onBackClicked(v));
        // Routes every key event to onKey, which handles only the back key.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> onKey(dialogInterface, keyCode, event));
        dialog.show();
        AnalyticsTracker.INSTANCE.logInstrumentDialogOpened();
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Items are rebuilt on every resume, so the second argument follows the current
        // isPro() value.
        adapter.setItems(InstrumentPresets.INSTANCE.all(), !preferences.isPro());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips the call while this dialog is already showing, so repeated show requests add no
        // second transaction.
        if (this.dialog == null || !this.dialog.isShowing()) {
            super.show(manager, tag);
            // Running pending transactions creates the dialog now, so getDialog can be used right
            // away; requireNonNull throws if it is still null.
            manager.executePendingTransactions();
            Dialog d = getDialog();
            Objects.requireNonNull(d);
            if (d.getWindow() != null) {
                if (getActivity() != null) {
                    getDialog().getWindow().getDecorView().setSystemUiVisibility(
                            getActivity().getWindow().getDecorView().getSystemUiVisibility());
                }
                // Stretches the window to fill the screen before the focus flag set in
                // onCreateDialog is cleared.
                getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    /**
     * Any exception here, including one from a null listener, is printed and rethrown as a
     * ClassCastException, so a listener must be set before a changed selection can be reported.
     */
    public final void notifyIfChanged() {

        try {
            if(selectedIndex != getIndex(SelectedInstrumentStore.INSTANCE.getSelected())) {
                listener.onChanged();
            }
        }catch(Exception e) {
            e.printStackTrace();
            throw new ClassCastException("Calling Fragment must implement and set OnAddFriendListener");
        }
    }

    private void onBackClicked(View view) {
        notifyIfChanged();
        dialog.cancel();
    }

    /**
     * Consumes the back key and cancels the dialog; any other key returns false and keeps its
     * default handling.
     */
    private boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            notifyIfChanged();
            dialogInterface.cancel();
            return true;
        }
        return false;
    }


}
