package app.di.factory;

import android.content.Context;

import app.common.account.ApiService;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the ApiService from a Context and an OkHttpClient; both providers are read on every get() call,
 * in that order.
 */
public final class ManagerFactory implements Factory<ApiService> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> serviceProvider;

  public ManagerFactory(ApiModule module, Provider<Context> contextProvider, Provider<OkHttpClient> serviceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ApiService get() {
    return Preconditions.checkNotNull(module.provideApiService(contextProvider.get(), serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Keeps the providers, not their values, so nothing is resolved until get() runs.
   */
  public static Factory<ApiService> create(ApiModule module, Provider<Context> contextProvider, Provider<OkHttpClient> serviceProvider) {
    return new ManagerFactory(module, contextProvider, serviceProvider);
  }

  /** Proxies {@link ApiModule#provideApiService(Context, OkHttpClient)}. */
  public static ApiService provideManager(ApiModule instance, Context context, OkHttpClient serviceProvider) {
    return instance.provideApiService(context, serviceProvider);
  }
}
