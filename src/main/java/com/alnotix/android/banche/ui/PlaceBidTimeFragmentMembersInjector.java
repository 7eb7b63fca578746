package com.alnotix.android.banche.ui;

import app.common.account.ApiService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PlaceBidTimeFragmentMembersInjector implements MembersInjector<PlaceBidTimeFragment> {
  private final Provider<ApiService> apiServiceProvider;

  public PlaceBidTimeFragmentMembersInjector(Provider<ApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public void injectMembers(PlaceBidTimeFragment instance) {
    // A null target is rejected at once with a clear message instead of failing on the first
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }

  public static MembersInjector<PlaceBidTimeFragment> create(Provider<ApiService> apiServiceProvider) {
    return new PlaceBidTimeFragmentMembersInjector(apiServiceProvider);
  }
}
