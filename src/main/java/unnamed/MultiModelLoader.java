/*
 * Combines several model loaders for one model so their fetchers are tried one after another until
 * one yields data. buildLoadData takes a fetcher from each loader that handles the model and
 * returns data, then wraps them all in a MultiFetcher. The MultiFetcher starts the fetcher at
 * currentIndex. On null data or a failure it advances to the next fetcher, and it reports a
 * GlideException only after the last one fails. Cancel and cleanup reach every fetcher, and the
 * exception list is borrowed from the shared pool and returned in cleanup.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiModelLoader<Model, Data> implements ModelLoader<Model, Data> {
  public final List<ModelLoader<Model, Data>> loaders;
  public final Pool<List<Throwable>> listPool;

  @SuppressWarnings({"unchecked", "rawtypes"})
  public MultiModelLoader(
      List<ModelLoader<Model, Data>> modelLoaders,
      Pool<List<Throwable>> listPool) {
    this.loaders = modelLoaders;
    this.listPool = listPool;
  }

  @Override
  public LoadData<Data> buildLoadData(Model model, int width, int height,
      Options options) {
    // Ends up holding the key of the last loader that returned data. If loaders A and B both
    // produce data, the combined LoadData carries B's key, while A's fetcher is still tried first.
    Key sourceKey = null;

    int size = loaders.size();
    List<DataFetcher<Data>> fetchers = new ArrayList<>(size);
    for (int i = 0; i < size; i++) {
      ModelLoader<Model, Data> loader = loaders.get(i);
      if (loader.handles(model)) {
        LoadData<Data> loadData = loader.buildLoadData(model, width, height,
            options);
        if (loadData != null) {
          sourceKey = loadData.sourceKey;
          fetchers.add(loadData.fetcher);
        }
      }
    }

    // No handling loader produced data, so the result is null, the same as a single loader that
    // cannot load this model.
    if (fetchers.isEmpty() || sourceKey == null) {
      return null;
    }

    return new LoadData<>(sourceKey, new MultiFetcher<>(fetchers, listPool));
  }

  @Override
  public boolean handles(Model model) {
    // True if any one delegate handles the model; buildLoadData may still return null when those
    // delegates return no data.
    for (ModelLoader<Model, Data> loader : loaders) {
      if (loader.handles(model)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String toString() {
    return "MultiModelLoader{" + "modelLoaders=" + Arrays.toString(loaders.toArray()) + '}';
  }

  public static class MultiFetcher<Data>
      implements DataFetcher<Data>, DataFetcher.DataCallback<Data> {
    public final List<DataFetcher<Data>> fetchers;
    public final Pool<List<Throwable>> listPool;

    /**
     * Index of the fetcher now running. Only the constructor and fetchNext change it, and it only
     * grows, so a later loadData continues from where the chain stopped.
     */
    public int currentIndex;
    public Priority priority;
    public DataCallback<? super Data> callback;
    @Nullable
    public List<Throwable> exceptions;
    public boolean cancelled;

    public MultiFetcher(
        List<DataFetcher<Data>> fetchers,
        Pool<List<Throwable>> listPool) {
      this.listPool = listPool;
      // The list must be non-empty because getDataClass, getDataSource and the first loadData all
      // read index 0.
      Preconditions.checkNotEmpty(fetchers);
      this.fetchers = fetchers;
      currentIndex = 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<Data> getDataClass() {
      // Reports only the first fetcher's data class; getDataSource likewise asks only the first
      // fetcher.
      return (Class<Data>) fetchers.get(0).getDataClass();
    }

    @Override
    public void cleanup() {
      // The borrowed list goes back to the pool before the field is cleared, so a second cleanup
      // does not release it again.
      if (exceptions != null) {
        listPool.release(exceptions);
      }
      exceptions = null;
      for (DataFetcher<Data> fetcher : fetchers) {
        fetcher.cleanup();
      }
    }

    @Override
    public void onLoadFailed(Exception e) {
      // Needs loadData to have run first, since that is where exceptions is taken from the pool;
      // the failure is recorded, then the next fetcher is tried.
      Preconditions.checkNotNull(exceptions).add(e);
      fetchNext();
    }

    @Override
    public void cancel() {
      // The flag stops fetchNext from starting more fetchers, and it lets loadData pass on a
      // cancel that arrives while a fetcher is starting.
      cancelled = true;
      for (DataFetcher<Data> fetcher : fetchers) {
        fetcher.cancel();
      }
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super Data> callback) {
      this.priority = priority;
      this.callback = callback;
      exceptions = listPool.acquire();
      // Passes this object as the callback, so the running fetcher reports back here rather than
      // straight to the caller.
      fetchers.get(currentIndex).loadData(priority, this);

      // Pass on a cancellation that was requested while the fetcher was being started.
      if (cancelled) {
        cancel();
      }
    }

    @Override
    public DataSource getDataSource() {
      return fetchers.get(0).getDataSource();
    }

    @Override
    public void onDataReady(Data data) {
      // A null result counts as a miss and moves on, like a failure but without recording an
      // exception.
      if (data != null) {
        callback.onDataReady(data);
      } else {
        fetchNext();
      }
    }

    public final void fetchNext() {
      if (cancelled) {
        return;
      }

      // With three fetchers, indexes 0 and 1 move on to the next one; at index 2 the chain is used
      // up and failure is reported.
      if (currentIndex < fetchers.size() - 1) {
        currentIndex++;
        loadData(priority, callback);
      } else {
        Preconditions.checkNotNull(exceptions);
        // The exceptions are copied into the GlideException because the pooled list is released
        // and reused after cleanup.
        callback.onLoadFailed(new GlideException("Fetch failed",
            new ArrayList<>(exceptions)));
      }
    }
  }
}
