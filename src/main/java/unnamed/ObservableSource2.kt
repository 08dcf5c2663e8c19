/*
 * Marks a SourceBase of T as an observable source without adding any members.
 */
package unnamed

public interface ObservableSource2<T> : SourceBase<T>
