/*
 * Returns the list's mutableCopyWithCapacity_2 result for the requested capacity.
 */
package unnamed;

public final class ProtoListCopier {
    public static com.google.protobuf.w.j copyListWithCapacity(com.google.protobuf.w.f list, int capacity) {
        return list.mutableCopyWithCapacity_2(capacity);
    }
}
