package com.alnotix.android.banche.ui;

import app.common.account.ApiService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PlaceBidTimeFragmentMembersInjector implements MembersInjector<PlaceBidTimeFragment> {
  private final Provider<ApiService> bidServiceProvider;

  public PlaceBidTimeFragmentMembersInjector(Provider<ApiService> bidServiceProvider) {
    this.bidServiceProvider = bidServiceProvider;
  }

  @Override
  public void injectMembers(PlaceBidTimeFragment instance) {
    // A null target is rejected at once with a clear message instead of failing on the first
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bidService = bidServiceProvider.get();
  }

  public static MembersInjector<PlaceBidTimeFragment> create(Provider<ApiService> bidServiceProvider) {
    return new PlaceBidTimeFragmentMembersInjector(bidServiceProvider);
  }
}
