package unnamed

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter positions list the subfolders first and then the folder's songs. A position below
 * subFolderCount is a folder; the rest are songs.
 */
abstract class FolderSongAdapter<FolderHolder : RecyclerView.ViewHolder, SongHolder : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /* Fields */
    private var folderViewType = 0
    private val songViewType = 1
    
    var currentFolder: TreeNode<FolderData>? = null
        private set
    
    private val objects = ArrayList<FolderData>()
    private val subFolders = ArrayList<TreeNode<FolderData>>()
    
    /* Getters */
    val subFolderCount: Int
        get() = subFolders.size
    
    fun indexOfSubFolder(subfolder: TreeNode<FolderData>): Int = subFolders.indexOf(subfolder)
    
    /**
     * Indexes the song list, not the adapter position. With 3 subfolders, adapter position 5 is
     * getItem(2).
     */
    fun getItem(position: Int): FolderData = objects[position]
    fun getSubFolder(position: Int): TreeNode<FolderData> = subFolders[position]
    
    /* Methods */
    /**
     * Updates the current folder and populates the RecyclerView with the items in that folder.
     * If the folder is null, everything will be cleared.
     */
    fun changeFolder(folder: TreeNode<FolderData>?) {
        currentFolder = folder
        
        // Both lists are cleared before refilling, so a null folder leaves the adapter empty.
        objects.clear()
        subFolders.clear()
        
        if (folder != null) {
            objects.addAll(folder.items)
            addSubFolders(folder)
        }
        
        // Rebinds every row, since folder and song positions both shift.
        notifyDataSetChanged()
    }
    
    /**
     * Recursive algorithm to collect all sub folders and flattening it out
     */
    private fun collectSubFolders(folder: TreeNode<FolderData>) {
        // Walks depth-first, parent before children. A folder with no items is left out, but its
        // children are still visited. The starting folder itself is included if it has items.
        if (folder.itemCount > 0) subFolders.add(folder)
        
        val childCount = folder.childCount
        for (i in 0 until childCount) {
            collectSubFolders(folder.getChild(i))
        }
    }
    
    private fun addSubFoldersInRange(folder: TreeNode<FolderData>) {
        // Adds direct children even when they have no items, unlike collectSubFolders.
        for (i in 0 until folder.childCount)
            subFolders.add(folder.getChild(i))
    }
    
    /**
     * Adds the sub folders of the provided folder: all of them, flattened, for a root folder,
     * otherwise only its direct children
     */
    protected fun addSubFolders(folder: TreeNode<FolderData>) {
        // A folder with no parent is treated as the root and gets every nested folder, flattened.
        // Any other folder gets only its direct children.
        if (folder.parent == null) {
            collectSubFolders(folder)
        } else {
            addSubFoldersInRange(folder)
        }
    }
    
    /* Overridden methods */
    override fun getItemCount(): Int = subFolders.size + objects.size
    
    override fun getItemViewType(position: Int): Int {
        return if (position < subFolders.size) folderViewType else songViewType
    }
    
    /**
     * The casts rely on the holder having been made by the create method for the same view type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val viewType = getItemViewType(i)
        when (viewType) {
            folderViewType -> {
                bindFolderHolder(
                    holder as FolderHolder, i
                )
            }
            songViewType -> {
                bindSongHolder(
                    holder as SongHolder, i
                )
            }
            else -> {
                // getItemViewType only returns the two known types, so this branch is reached only
                // if that changes.
                throw RuntimeException("Unknown viewType $viewType")
            }
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            folderViewType -> createFolderHolder(parent, viewType)
            songViewType -> createSongHolder(parent, viewType)
            else -> throw RuntimeException("Unknown viewType $viewType")
        }
    }
    
    /* View holders */
    /**
     * @param holder The view holder returned from [onCreateViewHolder]
     * @param position An adapter position to query for the item
     */
    abstract fun bindFolderHolder(holder: FolderHolder, position: Int)
    
    /**
     * @param holder The view holder returned from [onCreateViewHolder]
     * @param position An adapter position to query for the item
     */
    abstract fun bindSongHolder(holder: SongHolder, position: Int)
    
    /**
     * @param parent The ViewGroup into which the new View will be added after it is bound to an adapter position.
     * @param viewType The view type returned from [getItemViewType]
     * @return A new ViewHolder which corresponds to the view type provided by the parameter
     */
    abstract fun createFolderHolder(parent: ViewGroup, viewType: Int): FolderHolder
    
    /**
     * @param parent The ViewGroup into which the new View will be added after it is bound to an adapter position.
     * @param viewType The view type returned from [getItemViewType]
     * @return A new ViewHolder which corresponds to the view type provided by the parameter
     */
    abstract fun createSongHolder(parent: ViewGroup, viewType: Int): SongHolder
    
    /**
     * Sets the listener notified of clicks on folders and songs.
     */
    abstract fun setListener(listener: Listener)
    
    /**
     * Callbacks for clicks on the folders and songs of this adapter.
     */
    interface Listener {
        fun onSongClick(view: View, song: FolderData)
        
        fun onSongSelected(view: View, song: FolderData, selected: List<FolderData>)
        
        fun onSongDeselected(view: View, song: FolderData, selected: List<FolderData>)
        
        fun onFolderClick(view: View, folder: TreeNode<FolderData>)
        
        fun onFolderLongClick(view: View, folder: TreeNode<FolderData>)
        
        fun onFolderSelected(view: View, folder: TreeNode<FolderData>)
    }
}
