/*
 * Builds a TunerDependencies from eight Lazy sources, one per constructor argument, keeping them
 * in the same order throughout.
 */
package unnamed;

public final class ServiceFactory implements Provider<TunerDependencies> {
  public final Lazy<Repository> repositoryProvider;
  public final Lazy<Settings> settingsProvider;
  public final Lazy<Clock> clockProvider;
  public final Lazy<Audio> audioProvider;
  public final Lazy<Storage> storageProvider;
  public final Lazy<Network2> networkProvider;
  public final Lazy<Logger> loggerProvider;
  public final Lazy<Tuning> tuningProvider;

  public ServiceFactory(
      Lazy<Repository> repositoryProvider,
      Lazy<Settings> settingsProvider,
      Lazy<Clock> clockProvider,
      Lazy<Audio> audioProvider,
      Lazy<Storage> storageProvider,
      Lazy<Network2> networkProvider,
      Lazy<Logger> loggerProvider,
      Lazy<Tuning> tuningProvider) {
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.clockProvider = clockProvider;
    this.audioProvider = audioProvider;
    this.storageProvider = storageProvider;
    this.networkProvider = networkProvider;
    this.loggerProvider = loggerProvider;
    this.tuningProvider = tuningProvider;
  }

  /**
   * Calls get on every Lazy in argument order each time, so each call creates a new
   * TunerDependencies; whether the eight services themselves are shared depends on the Lazy
   * objects.
   */
  @Override
  public TunerDependencies get() {
    return newInstance(
        repositoryProvider.get(),
        settingsProvider.get(),
        clockProvider.get(),
        audioProvider.get(),
        storageProvider.get(),
        networkProvider.get(),
        loggerProvider.get(),
        tuningProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same arguments in the same order.
   */
  public static ServiceFactory create(
      Lazy<Repository> repositoryProvider,
      Lazy<Settings> settingsProvider,
      Lazy<Clock> clockProvider,
      Lazy<Audio> audioProvider,
      Lazy<Storage> storageProvider,
      Lazy<Network2> networkProvider,
      Lazy<Logger> loggerProvider,
      Lazy<Tuning> tuningProvider) {
    return new ServiceFactory(
        repositoryProvider,
        settingsProvider,
        clockProvider,
        audioProvider,
        storageProvider,
        networkProvider,
        loggerProvider,
        tuningProvider);
  }

  /**
   * Passes its arguments to the TunerDependencies constructor unchanged and in order, for callers
   * that already hold the services rather than Lazy wrappers.
   */
  public static TunerDependencies newInstance(
      Repository repository,
      Settings settings,
      Clock clock,
      Audio audio,
      Storage storage,
      Network2 network,
      Logger logger,
      Tuning tuning) {
    return new TunerDependencies(
        repository,
        settings,
        clock,
        audio,
        storage,
        network,
        logger,
        tuning);
  }
}
