/*
 * Puts a list of plain header views first and the wrapped adapter's rows after them, shifted down
 * by the header count. Header positions get negative view types, which onCreateViewHolder turns
 * back into header indexes. All other positions and types go to the wrapped adapter, less the
 * header count.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Shows header views above the rows of another adapter. */
class HeaderAdapter(private val adapter: RecyclerView.Adapter<*>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Headers in display order; positions 0 to size-1 belong to them.
     */
    private val headers = ArrayList<View>()

    init {
        // The wrapped adapter's changes are passed on, moved down past the headers.
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                notifyItemRangeChanged(positionStart + headers.size, itemCount, payload)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                notifyItemRangeInserted(positionStart + headers.size, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                notifyItemRangeRemoved(positionStart + headers.size, itemCount)
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
                notifyItemMoved(fromPosition + headers.size, toPosition + headers.size)
        })
    }

    fun addHeaderView(view: View) {
        headers.add(view)
        // Adding a header moves every wrapped row down one position, so the whole list is
        // refreshed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = headers.size + (adapter?.itemCount ?: 0)

    /**
     * The header at position p gets type -1000 - p; for example, p = 2 gives -1002, which
     * onCreateViewHolder maps back to headers[2]. The wrapped adapter's own types must stay above
     * -1000, or they would be taken for headers.
     */
    override fun getItemViewType(position: Int) =
        if (position < headers.size) HEADER_TYPE - position else adapter!!.getItemViewType(position - headers.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType <= HEADER_TYPE) object : RecyclerView.ViewHolder(headers[HEADER_TYPE - viewType]) {}
        else adapter!!.onCreateViewHolder(parent, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header views come ready-made and are not bound. With a null wrapped adapter no row
        // position exists, since getItemCount counts none.
        if (position >= headers.size) (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, position - headers.size)
    }

    companion object {
        private const val HEADER_TYPE = -1000
    }
}
