/*
 * Combines three element interfaces into one type that also exposes a Sheet.
 */
package unnamed

interface ElementSource : ElementContainer, OrderedElements, LayeredElements {
  val sheet: Sheet
}
