/*
 * setItems flattens the instrument groups into rows, and getView reads each row's group and tuning
 * index to fill a recycled cell. A row's index inside its group decides both whether it shows the
 * header and whether it is locked. selectedIndex is a flat row index fixed at construction and
 * counts across all groups.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.fennenex.afinadorlite.R

/**
 * The rows of the instrument dialog: every tuning of every instrument, in catalog order, each
 * instrument's name above its first tuning. With lockPro, all tunings but each instrument's first
 * are locked: they show so, and a tap opens the paywall instead of reaching the click listener.
 */
class InstrumentListAdapter(private val context: Context, private val selectedIndex: Int) : BaseAdapter() {

    interface OnItemClickListener {
        fun onItemClick(i: Int)
    }

    private var groups: List<InstrumentGroup> = emptyList()
    /**
     * Each row is its group plus an index into that group's options. For example, groups of two
     * and three tunings give (g1,0) (g1,1) (g2,0) (g2,1) (g2,2).
     */
    private var rows: List<Pair<InstrumentGroup, Int>> = emptyList()
    private var lockPro = true
    private var listener: OnItemClickListener? = null

    fun setItems(groups: List<InstrumentGroup>, lockPro: Boolean) {
        this.groups = groups
        this.lockPro = lockPro
        rows = groups.flatMap { group -> group.options.indices.map { Pair(group, it) } }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Throws when selectedIndex is not a valid row, as before setItems, when there are no rows.
     */
    fun getSelectedItem(): InstrumentItem = getItem(selectedIndex)

    fun getSection(i: Int): InstrumentGroup = rows[i].first

    fun isSectionStart(i: Int): Boolean = rows[i].second == 0

    /**
     * Index 0 in a group is never locked, so each instrument keeps one free tuning.
     */
    fun isLocked(i: Int): Boolean = lockPro && rows[i].second != 0

    override fun getCount(): Int = rows.size

    override fun getItem(position: Int): InstrumentItem = rows[position].first.options[rows[position].second]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.instrument_config_cell, parent, false)
        val header = view.findViewById<TextView>(R.id.cell_header)
        // Cells are recycled, so the header, lock, selection and click listener are all set again
        // on each call.
        header.visibility = if (isSectionStart(position)) View.VISIBLE else View.GONE
        header.setText(getSection(position).nameRes)
        view.findViewById<TextView>(R.id.cell_name).setText(getItem(position).nameRes)
        view.findViewById<View>(R.id.cell_lock).visibility = if (isLocked(position)) View.VISIBLE else View.GONE
        view.isSelected = position == selectedIndex
        view.setOnClickListener {
            if (!isLocked(position)) listener?.onItemClick(position)
            else UpsellLauncher(context, null, UpsellLauncher.EntryPoint.BANNER_INTERSTITIAL, FeatureFlag.CHANGE_INSTRUMENT).launch()
        }
        return view
    }
}
