/*
 * Extends dk1 without adding any members of its own.
 */
package unnamed

interface Tagged : dk1
