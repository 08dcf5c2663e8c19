/*
 * Exposes one group of a GroupTable, found by its index, as a TableGroup. Key, string key and node
 * are read directly from the layout and slot arrays. The data value and child iteration first
 * compare the table's version with the one captured here and throw ConcurrentModificationException
 * on a mismatch.
 */
package unnamed

import java.util.ConcurrentModificationException

internal class TableEntry(
  val table: GroupTable,
  val group: Int,
  val version: Int
) : TableGroup, Iterable<TableGroup> {
  override val stringKey: String?
    get() {
      return if (GroupLayout.hasStringKey(table.groups(), group)) {
        table.slots()[GroupLayout.stringKeyIndex(table.groups(), group)] as? String
      } else {
        null
      }
    }

  override val children: Iterable<TableGroup>
    get() {
      return this
    }

  override val dataValue: Any?
    get() {
      checkVersion()
      // Closing the cursor in finally releases it even when reading the value throws.
      val writer = table.openCursor()
      return try {
        writer.groupValue(group)
      } finally {
        writer.close()
      }
    }

  fun checkVersion() {
    if (table.version() != version) throw ConcurrentModificationException()
  }

  override val data: Iterable<Any?>
    get() = TableGroupIterator(table, group)

  override val key: Any
    get() {
      return if (GroupLayout.hasObjectKey(table.groups(), group)) {
        table.slots()[GroupLayout.objectKeyIndex(table.groups(), group)]!!
      } else {
        GroupLayout.key(table.groups(), group)
      }
    }

  override val node: Any?
    get() {
      return if (GroupLayout.isNode(table.groups(), group)) {
        table.slots()[GroupLayout.nodeIndex(table.groups(), group)]
      } else null
    }

  override fun iterator(): Iterator<TableGroup> {
    checkVersion()
    // Nested groups follow this one within its size: for example, group 4 of size 3 gives the
    // range 5 to 7.
    return GroupRangeIterator(table, group + 1, group + GroupLayout.groupSize(table.groups(), group))
  }
}
