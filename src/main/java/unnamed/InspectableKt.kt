/*
 * Runs content with inspection mode switched on and the record's store supplied as the inspection
 * tables, after adding the current composition data to that store. It follows the restartable
 * group pattern: it fills in change flags the caller left unset, skips content when nothing
 * changed and the composer is skipping, and registers itself to run again with the same arguments
 * on recomposition.
 */
package unnamed

import androidx.compose.ui.tooling.CompositionDataRecord

public fun Inspectable(
  compositionDataRecord: CompositionDataRecord,
  content: (Composer, Int) -> Unit,
  composer: Composer,
  changed: Int
) {
  val restartComposer = composer.startRestartGroup(-913922352)
  val partialFlags = if ((changed and 14) == 0)
      changed or (if (restartComposer.changed(compositionDataRecord)) 4 else 2) else changed
  val flags = if ((changed and 112) == 0)
      partialFlags or (if (restartComposer.changedInstance(content)) 32 else 16) else partialFlags

  if ((flags and 91) != 18 || !restartComposer.skipping) {
    if (ComposerKt.isTraceInProgress()) {
      ComposerKt.traceEventStart(-913922352, flags,
          -1,
          "androidx.compose.ui.tooling.Inspectable (Inspectable.kt:53)")
    }

    restartComposer.collectParameterInformation()
    // The cast requires a CompositionDataRecordImpl; any other implementation throws
    // ClassCastException.
    val hackList = (compositionDataRecord as CompositionDataRecordImpl).store
    val position = restartComposer.compositionData
    // Each run that is not skipped appends another entry.
    hackList.add(position)

    CompositionLocalKt.CompositionLocalProvider(
      arrayOf(LocalInspectionMode.provides(true),
    LocalInspectionTables.provides(hackList)),
        content,
        restartComposer,
        flags and 112 or 8
  )

if (ComposerKt.isTraceInProgress()) {
  ComposerKt.traceEventEnd()
}
} else {
  restartComposer.skipToGroupEnd()
}

val composerHack = restartComposer.endRestartGroup()
if (composerHack != null) {
  // The restarted call reuses the original changed flags, not the ones passed to the scope.
  composerHack.updateScope { composer, _ ->
    Inspectable(
        compositionDataRecord = compositionDataRecord,
    content = content,
    composer = composer,
    changed = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
  )
  }
}
}
