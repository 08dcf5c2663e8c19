/*
 * A SpanNode that adds an FqName, a SpanSet, an item list, bounds and an emptiness flag.
 */
package unnamed

interface SpanCollection : SpanNode {
  val content: FqName
  val spanSet: SpanSet
  val items: List<SpanItem>

  val bounds: SpanBounds
  val isEmpty: Boolean
}
