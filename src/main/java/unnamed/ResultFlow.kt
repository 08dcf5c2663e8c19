package unnamed

/**
 * Joins a source and a collector of R and adds no members of its own.
 */
public interface ResultFlow<R> : ResultSource<R>, ResultCollector<R>
