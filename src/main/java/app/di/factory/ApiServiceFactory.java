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
public final class ApiServiceFactory implements Factory<ApiService> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiServiceFactory(ApiModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ApiService get() {
    return Preconditions.checkNotNull(module.provideApiService(contextProvider.get(), okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Keeps the providers, not their values, so nothing is resolved until get() runs.
   */
  public static Factory<ApiService> create(ApiModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new ApiServiceFactory(module, contextProvider, okHttpClientProvider);
  }

  /** Proxies {@link ApiModule#provideApiService(Context, OkHttpClient)}. */
  public static ApiService provideApiService(ApiModule instance, Context context, OkHttpClient okHttpClient) {
    return instance.provideApiService(context, okHttpClient);
  }
}
