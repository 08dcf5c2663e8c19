package unnamed

/** An entry of the songs tree, known by its name. */
class FolderData(override val name: String) : TreeNode.Named
