/*
 * A folder browser: a vertical list shows the current folder's contents, and a horizontal
 * navigation bar with a shadow strip sits below it. A FolderSongAdapter holds the current folder.
 * It is wrapped in a HeaderFooterAdapter, which carries a "go up" header row whenever that folder
 * has a parent. Long-clicking a folder, tapping the header and tapping a navigation-bar entry all
 * lead to navigate and then updateCurrentNode, which updates both adapters, the header and the
 * list position together. Most public calls need the adapter bound first, because getCurrentNode
 * reads it. In edit mode, construction stops once the views are laid out and leaves the adapters
 * unbound.
 */
package com.fennenex.utillibrary.CustomViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.DefaultSongsTreeAdapter
import unnamed.FolderData
import unnamed.FolderSongAdapter
import unnamed.HeaderFooterAdapter
import unnamed.ResourceDimens
import unnamed.ResourceDrawables
import unnamed.ResourceIds
import unnamed.TreeNode

/**
 * The secondary constructor passes a defStyleAttr of 0 so the view can be inflated from XML, and
 * both constructors require a non-null AttributeSet.
 */
class SongsTreeView(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    fun setOnCellClickListener(listener: OnCellClickListener?) {

    }

    fun getOnCellClickListener(): OnCellClickListener? {
        return null
    }

    fun setAnimationListener(listener: AnimationListener?) {

    }

    fun getAnimationListener(): AnimationListener? {
        return null
    }

    /**
     * Given to navigate by the header, the navigation bar and folder long-clicks; navigate
     * defaults it to NONE.
     */
    enum class NavigateMode {
        NAVIGATE_IN, NAVIGATE_BACK, NONE
    }

    private lateinit var listView: RecyclerView
    private lateinit var navigationBarListView: RecyclerView
    private lateinit var headerBack: View
    private lateinit var hfListAdapter: HeaderFooterAdapter

    /**
     * Star-projected so that bindSongsTreeAdapter can store an adapter with any pair of view
     * holder types.
     */
    private lateinit var songsTreeAdapter: FolderSongAdapter<*, *>
    private lateinit var navigationBarViewAdapter: FolderNavigationAdapter
    private lateinit var navigationBarShadow: View

    // Set to false while a folder is being entered, so repeated clicks don't navigate twice
    private var canNavigate = true

    // Whether hfListAdapter holds headerBack; the view's parent tells only if it is on screen
    private var headerShown = false

    init {
        initialize(context, attrs)
    }

    /**
     * The order matters: views get their ids before the constraints use them, and the adapter is
     * bound before the attributes are applied, because setListItemNavigateUpLayout calls
     * hfListAdapter and getCurrentNode.
     */
    private fun initialize(context: Context, attributeSet: AttributeSet?) {
        createViews(context)
        addChildViews(context)
        if (isInEditMode) {
            return
        }
        bindSongsTreeAdapter(DefaultSongsTreeAdapter(context))
        bindHeaderBack()
        bindNavigationCallbacks()
        attributeSet?.let {
            // Each attribute is applied only when hasValue reports it set, so the -1 and 0
            // fallbacks are never passed on. The recycle in finally releases the TypedArray even
            // if a setter throws.
            val array = context.obtainStyledAttributes(it, unnamed.ScrollableToolbarStyleable.SongsTreeView, 0, 0)
            try {
                if (array.hasValue(unnamed.ScrollableToolbarStyleable.SongsTreeView_listItemNavigateUpLayout)) {
                    setListItemNavigateUpLayout(array.getResourceId(unnamed.ScrollableToolbarStyleable.SongsTreeView_listItemNavigateUpLayout, -1))
                }
                if (array.hasValue(unnamed.ScrollableToolbarStyleable.SongsTreeView_navBarBackground)) {
                    setNavBarBackgroundResource(array.getResourceId(unnamed.ScrollableToolbarStyleable.SongsTreeView_navBarBackground, -1))
                }
                if (array.hasValue(unnamed.ScrollableToolbarStyleable.SongsTreeView_navBarCurrentFolderTextColor)) {
                    setNavBarCurrentFolderTextColor(array.getColor(unnamed.ScrollableToolbarStyleable.SongsTreeView_navBarCurrentFolderTextColor, 0))
                }
                if (array.hasValue(unnamed.ScrollableToolbarStyleable.SongsTreeView_navBarParentFolderTextColor)) {
                    setNavBarParentFolderTextColor(array.getColor(unnamed.ScrollableToolbarStyleable.SongsTreeView_navBarParentFolderTextColor, 0))
                }
                if (array.hasValue(unnamed.ScrollableToolbarStyleable.SongsTreeView_navBarSeparatorIcon)) {
                    setNavBarSeparatorIconResource(array.getResourceId(unnamed.ScrollableToolbarStyleable.SongsTreeView_navBarSeparatorIcon, -1))
                }
            } finally {
                array.recycle()
            }
        }
    }

    /**
     * Ids are assigned because ConstraintSet links views by id. headerBack gets no id and is never
     * added to this layout; it appears only as an adapter header.
     */
    private fun createViews(context: Context) {
        listView = RecyclerView(context).apply {
            id = ResourceIds.songs_tree_list_view
            layoutManager = LinearLayoutManager(context)
        }
        headerBack = ReturnSongsTreeViewListItem(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        navigationBarShadow = View(context).apply {
            id = ResourceIds.songs_tree_navigation_bar_shadow
            setBackgroundResource(ResourceDrawables.navigation_bar_shadow)
        }

        navigationBarViewAdapter = FolderNavigationAdapter()
        navigationBarListView = RecyclerView(context).apply {
            id = ResourceIds.songs_tree_navigation_bar
            adapter = navigationBarViewAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    /**
     * The list is added first and the shadow last, so the shadow is drawn over the list where the
     * two overlap.
     */
    private fun addChildViews(context: Context) {
        addView(listView, 0)
        addView(navigationBarListView, 1)
        addView(navigationBarShadow, 2)

        // Both sizes are read from dimension resources as whole pixels and are used as fixed
        // heights below.
        val shadowSize = context.resources.getDimensionPixelSize(ResourceDimens.navigation_bar_shadow_height)
        val navigationBarHeight = context.resources.getDimensionPixelSize(ResourceDimens.navigation_bar_height)
        val cs = ConstraintSet()
        cs.let {
            it.connect(listView.id, LEFT, PARENT_ID, LEFT)
            it.connect(listView.id, TOP, PARENT_ID, TOP)
            it.connect(listView.id, RIGHT, PARENT_ID, RIGHT)
            // The list's bottom is tied to the bar's top, so the list fills all the space above
            // the bar.
            it.connect(listView.id, BOTTOM, navigationBarListView.id, TOP)

            it.u(navigationBarShadow.id, shadowSize)
            it.connect(navigationBarShadow.id, LEFT, PARENT_ID, LEFT)
            it.connect(navigationBarShadow.id, RIGHT, PARENT_ID, RIGHT)
            // The shadow's bottom is also tied to the bar's top, so it lies over the lower edge of
            // the list.
            it.connect(navigationBarShadow.id, BOTTOM, navigationBarListView.id, TOP)

            it.u(navigationBarListView.id, navigationBarHeight)
            it.connect(navigationBarListView.id, BOTTOM, PARENT_ID, BOTTOM)
            it.connect(navigationBarListView.id, LEFT, PARENT_ID, LEFT)
            it.connect(navigationBarListView.id, RIGHT, PARENT_ID, RIGHT)
        }
        cs.i(this)
    }

    /**
     * Tapping the header moves to the parent folder. It does nothing when there is no current node
     * or the node has no parent. This must be called again whenever headerBack is replaced.
     */
    private fun bindHeaderBack() = headerBack.setOnClickListener {
        getCurrentNode()?.let { node ->
            node.getParent()?.let { parent ->
                navigate(parent, SongsTreeView.NavigateMode.NAVIGATE_BACK)
            }
        }
    }

    /**
     * The clicked node is navigated to before its index is passed on to the bar.
     */
    private fun bindNavigationCallbacks() = navigationBarViewAdapter.setFolderClickListener { node, index ->
        navigate(node, SongsTreeView.NavigateMode.NAVIGATE_BACK)
        navigationBarListView.y1(index)
    }

    /**
     * Every call creates a new wrapper that does not yet hold headerBack, so headerShown is reset
     * to match.
     */
    private fun <SongViewHolder : RecyclerView.ViewHolder, FolderViewHolder : RecyclerView.ViewHolder>
            bindSongsTreeAdapter(adapter: FolderSongAdapter<SongViewHolder, FolderViewHolder>) {
        songsTreeAdapter = adapter
        hfListAdapter = HeaderFooterAdapter(songsTreeAdapter)
        headerShown = false
        listView.adapter = hfListAdapter
        songsTreeAdapter.setListener(object : FolderSongAdapter.Listener {
            override fun onFolderSelected(cell: View, node: TreeNode<FolderData?>) {
                getOnCellClickListener()
            }

            // canNavigate stays false until updateCurrentNode finishes and sets it back.
            override fun onFolderLongClick(cell: View, node: TreeNode<FolderData?>) {
                if (!canNavigate) {
                    return
                }
                canNavigate = false
                navigate(node, NavigateMode.NAVIGATE_IN)
            }

            override fun onFolderClick(overflow: View, node: TreeNode<FolderData?>) {
                getOnCellClickListener()
            }

            override fun onSongDeselected(cell: View, songPathObject: FolderData, folderSongPathObjects: List<FolderData>) {
                getCurrentNode()?.let {
                    if (it.getPathName() != null) {
                        getOnCellClickListener()
                    }
                }
            }

            override fun onSongSelected(cell: View, songPathObject: FolderData, folderSongPathObjects: List<FolderData>) {
                getCurrentNode()?.let {
                    if (it.getPathName() != null) {
                        getOnCellClickListener()
                    }
                }
            }

            override fun onSongClick(overflow: View, songPathObject: FolderData) {
                getOnCellClickListener()
            }
        })
    }

    /**
     * navigateMode is accepted but not read; the result comes entirely from updateCurrentNode.
     */
    fun navigate(node: TreeNode<FolderData?>, navigateMode: SongsTreeView.NavigateMode = SongsTreeView.NavigateMode.NONE) = updateCurrentNode(node)

    /**
     * lastFolder is read before changeFolder so it still refers to the folder being left. With a
     * null folder, the adapters and header are left alone, but the list position and canNavigate
     * are still set.
     */
    private fun updateCurrentNode(folder: TreeNode<FolderData?>?) {
        val lastFolder = getCurrentNode()
        folder?.let {
            songsTreeAdapter.changeFolder(it)
            navigationBarViewAdapter.setCurrentFolder(it)
            navigationBarListView.y1(navigationBarViewAdapter.e())

            // The header is present exactly when the new folder has a parent. For example, going
            // from the root to a child adds it, and going back to the root removes it.
            if (it.getParent() != null) {
                // The flag keeps the header from being added twice.
                if (!headerShown) {
                    hfListAdapter.addHeaderView(headerBack)
                    headerShown = true
                }
            } else if (headerShown) {
                hfListAdapter.removeHeaderView(headerBack)
                headerShown = false
            }
        }
        // When moving up to the parent of the folder just left, the value passed is that folder's
        // index among the parent's subfolders plus one; a third subfolder (index 2) gives 3. Every
        // other move, and the case with no previous folder, passes 0.
        lastFolder?.let {
            if (it.getParent() == folder) {
                listView.p1(songsTreeAdapter.indexOfSubFolder(it) + 1)
            } else {
                listView.p1(0)
            }
        } ?: listView.p1(0)
        canNavigate = true
    }

    /**
     * Null until the adapter has a current folder.
     */
    fun getCurrentNode(): TreeNode<FolderData?>? = songsTreeAdapter.getCurrentFolder()

    fun setCurrentNode(node: TreeNode<FolderData?>) = navigate(node)

    /**
     * The old header is removed while headerBack still refers to it; after reassignment it could
     * no longer be removed.
     */
    fun setListItemNavigateUpLayout(layoutResId: Int) {
        hfListAdapter.removeHeaderView(headerBack)
        headerShown = false
        // Inflated with no parent, so the layout root's own layout params are dropped; that is why
        // full width and wrap-content height are set here.
        headerBack = LayoutInflater.from(context).inflate(layoutResId, null, false).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        bindHeaderBack()
        // The new view is not in the adapter yet, so this adds it when the current folder has a parent.
        updateCurrentNode(getCurrentNode())
    }

    fun setNavBarBackgroundResource(navBarBackgroundResource: Int) = navigationBarListView.setBackgroundResource(navBarBackgroundResource)

    /**
     * The colour and separator setters only forward their values to the navigation bar adapter.
     */
    fun setNavBarCurrentFolderTextColor(navBarCurrentFolderTextColor: Int) = navigationBarViewAdapter.setCurrentFolderTextColor(navBarCurrentFolderTextColor)

    fun setNavBarParentFolderTextColor(navBarParentFolderTextColor: Int) = navigationBarViewAdapter.setParentFolderTextColor(navBarParentFolderTextColor)

    fun setNavBarSeparatorIconResource(navBarSeparatorIconResource: Int) = navigationBarViewAdapter.setSeparatorResId(navBarSeparatorIconResource)

    /**
     * Rebinding starts with no header. The follow-up update uses the new adapter's current folder
     * to add the header back if needed and to reset the list position.
     */
    fun <SongViewHolder : RecyclerView.ViewHolder, FolderViewHolder : RecyclerView.ViewHolder>
            setSongsTreeAdapter(adapter: FolderSongAdapter<SongViewHolder, FolderViewHolder>) {
        bindSongsTreeAdapter(adapter)
        updateCurrentNode(getCurrentNode())
    }

    /**
     * Both listener interfaces declare no methods.
     */
    interface AnimationListener

    interface OnCellClickListener

}
