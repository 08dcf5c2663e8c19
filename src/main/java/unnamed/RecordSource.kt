/*
 * Combines BaseRecordSource and ParcelableNavArg and adds one record property.
 */
package unnamed

interface RecordSource: BaseRecordSource, ParcelableNavArg {

    val record: RecordData}
