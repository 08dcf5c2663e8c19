/*
 * Builds a NodeIterator over a HashTrieNode, supplying eight fresh KeysNodeIterator instances.
 */
package unnamed

class PairedHashNode<K, V>(node: HashTrieNode<K, V>) : NodeIterator<K, V, K>(node, Array(8) { KeysNodeIterator<K, V>() })
