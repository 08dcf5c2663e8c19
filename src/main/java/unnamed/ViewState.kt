/*
 * Marker interface that adds no members to UiStateBase.
 */
package unnamed

interface ViewState : UiStateBase
