/*
 * Builds SubscriptionRepository instances for dependency injection. The factory keeps a Provider
 * of SubscriptionService, and each get() asks that provider for a service and passes it to
 * newInstance. create wraps a provider in a new factory, and newInstance builds a repository
 * straight from a service.
 */
package com.fennenex.cifraclubpatrocine.Backend.API.Objs;

import unnamed.Factory;
import unnamed.Provider;
import unnamed.SubscriptionService;

public final class SubscriptionRepository_Factory implements Factory {
  private final Provider<SubscriptionService> subscriptionServiceProvider;

  public SubscriptionRepository_Factory(Provider<SubscriptionService> subscriptionServiceProvider) {
    this.subscriptionServiceProvider = subscriptionServiceProvider;
  }

  @Override
  public SubscriptionRepository get() {
    // Constructs a new repository on every call. Whether the service instance is shared depends on
    // the provider.
    return newInstance(subscriptionServiceProvider.get());
  }

  public static SubscriptionRepository_Factory create(
      Provider<SubscriptionService> subscriptionServiceProvider) {
    return new SubscriptionRepository_Factory(subscriptionServiceProvider);
  }

  public static SubscriptionRepository newInstance(SubscriptionService subscriptionService) {
    return new SubscriptionRepository(subscriptionService);
  }
}
