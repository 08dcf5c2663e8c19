package unnamed

public fun createTextStyle(
  spanStyle: SpanStyleSpec?,
  paragraphStyle: ParagraphStyleSpec?
): CombinedTextStyle = CombinedTextStyle(spanStyle, paragraphStyle)

public fun lerpParagraphStyle(
  start: ParagraphStyleSpec,
  stop: ParagraphStyleSpec,
  fraction: Float
): ParagraphStyleSpec {
  // When both specs share the same enabled flag and mode, start is returned unchanged and fraction
  // has no effect.
  if (start.enabled == stop.enabled && start.mode == stop.mode) {
    return start
  }
  return ParagraphStyleSpec(
      lerpDiscrete(
          start.mode,
          stop.mode, fraction), lerpDiscrete(start.enabled, stop.enabled, fraction)
  )
}

public fun lerpSpanStyle(
  start: SpanStyleSpec,
  stop: SpanStyleSpec,
  fraction: Float
): SpanStyleSpec =
    start
