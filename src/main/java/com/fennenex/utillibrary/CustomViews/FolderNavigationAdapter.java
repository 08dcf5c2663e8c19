/*
 * Shows the chain of folders from the root down to the current folder as a row of items, one per
 * TreeNode in folderPath. setCurrentFolder either trims the path back to a folder already shown or
 * rebuilds it from the new folder's parents. Binding marks the row equal to currentFolder and
 * flags every row but the last. Text colors and the separator set through the setters are applied
 * as each item view is created, and clicks go to the registered OnFolderClickListener with the
 * node and its position at click time.
 */
package com.fennenex.utillibrary.CustomViews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FolderData;
import unnamed.TreeNode;

public class FolderNavigationAdapter extends RecyclerView.Adapter<FolderNavigationAdapter.FolderNavigationViewHolder> {

    public TreeNode currentFolder;
    /**
     * After rebuildFolderPath this holds the root first and the current folder last; getItemCount
     * and binding read it by position.
     */
    public ArrayList<TreeNode> folderPath = new ArrayList<>();

    /**
     * Null keeps the item view's own default. These are read only in onCreateViewHolder, so values
     * set later reach only views created after that.
     */
    public Integer currentFolderTextColor = null;
    public Integer parentFolderTextColor = null;
    public Integer separatorResId = null;

    public OnFolderClickListener folderClickListener;

    public void setCurrentFolderTextColor(int currentFolderTextColor) {
        this.currentFolderTextColor = currentFolderTextColor;
    }

    public void setParentFolderTextColor(int parentFolderTextColor) {
        this.parentFolderTextColor = parentFolderTextColor;
    }

    public void setSeparatorResId(int separatorResId) {
        this.separatorResId = separatorResId;
    }

    @Override
    public FolderNavigationViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        FolderNavigationItemView folderView = new FolderNavigationItemView(parent.getContext());

        if (currentFolderTextColor != null)
            folderView.setNavBarCurrentFolderTextColor(currentFolderTextColor);

        if (parentFolderTextColor != null)
            folderView.setNavBarParentFolderTextColor(parentFolderTextColor);

        if (separatorResId != null)
            folderView.setNavBarSeparatorResId(separatorResId);

        folderView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

        return new FolderNavigationViewHolder(folderView);
    }

    /**
     * The second flag passed to updateSelection is true for every row but the last: with three
     * rows, positions 0 and 1 get true and position 2 gets false.
     */
    @Override
    public void onBindViewHolder(FolderNavigationViewHolder holder, int position) {
        // currentFolder must be non-null whenever rows are bound, since equals is called on it for
        // each row.
        final TreeNode node = folderPath.get(position);
        // The click reports the clicked row's position, read from the holder when the click happens.
        final FolderNavigationViewHolder clickedHolder = holder;

        holder.itemView.setTag(node);

        ((FolderNavigationItemView) holder.itemView).setFolderName(node.getPathName());
        ((FolderNavigationItemView) holder.itemView).updateSelection(
                currentFolder.equals(node),
                position < (folderPath.size() - 1)
        );

        ((FolderNavigationItemView) holder.itemView).setOnFolderNameClickedListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (folderClickListener != null)
                    folderClickListener.onFolderClick(node, clickedHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onBindViewHolder(FolderNavigationViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView's default implementation delegates to the two-argument onBindViewHolder, so
        // the "" payload sent by setCurrentFolder leads to a full rebind of that row.
        super.onBindViewHolder(holder, position, payloads);
    }

    public void setCurrentFolder(TreeNode<FolderData> currentFolder) {
        this.currentFolder = currentFolder;
        // indexOf compares with TreeNode.equals, so a folder already on the path is found and the
        // path is trimmed instead of rebuilt.
        int index = folderPath.indexOf(currentFolder);

        if (index == -1) {
            rebuildFolderPath();
            notifyDataSetChanged();
        }
        else {
            int lastIndex = folderPath.size();
            // Example: with path [root, a, b, c] and a chosen, index is 1 and lastIndex 4, so b
            // and c at positions 2 and 3 are removed and notifyItemRangeRemoved(2, 2) follows. The
            // sublist is copied first because removing from a list while reading its own sublist
            // view would fail.
            folderPath.removeAll(new ArrayList<>(folderPath.subList(index + 1, lastIndex)));
            notifyItemRangeRemoved(index + 1, lastIndex - (index + 1));
            // Rebinds the newly current folder, which is now the last row, so it is drawn as
            // current.
            notifyItemChanged(index, "");
        }
    }

    public void setFolderClickListener(OnFolderClickListener folderClickListener) {
        this.folderClickListener = folderClickListener;
    }

    @Override
    public int getItemCount() {
        return folderPath.size();
    }

    /**
     * Walks getParent links from currentFolder and inserts each node at index 0, so for c under b
     * under root the path becomes [root, b, c]; a null currentFolder leaves the path empty.
     */
    public final void rebuildFolderPath() {
        folderPath.clear();

        TreeNode folder = currentFolder;

        while (folder != null) {
            folderPath.add(0, folder);
            folder = folder.getParent();
        }

        notifyDataSetChanged();
    }

    public static class FolderNavigationViewHolder extends RecyclerView.ViewHolder {
        public FolderNavigationViewHolder(View itemView) { super(itemView); }
    }

    public interface OnFolderClickListener {
        void onFolderClick(TreeNode<FolderData> node, int position);
    }
}
