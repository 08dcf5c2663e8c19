/*
 * Turns a source that signals only completion or error into an Observable that emits no items.
 * Each subscription wraps the downstream Observer in a SourceObserver and subscribes that wrapper
 * to the source. The wrapper passes itself to the downstream as its Disposable, and it relays
 * onComplete and onError after setting its upstream to DISPOSED.
 */
package unnamed;

public final class SourceObservable<T> extends Observable<T> {
    public final ObservableSource source;

    public SourceObservable(ObservableSource observableSource) {
        this.source = observableSource;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new SourceObserver<>(observer));
    }

    public static final class SourceObserver<T> implements CompletableObserver, Disposable {
        public final Observer<? super T> downstream;
        public Disposable upstream;

        public SourceObserver(Observer<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate rejects a second upstream, so the downstream receives onSubscribe at most
            // once.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
            this.upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            this.upstream = DisposableHelper.DISPOSED;
            this.downstream.onError(e);
        }
    }
}
