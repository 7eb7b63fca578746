package com.alnotix.android.banche.ui;

import app.common.account.AccountService;
import app.common.account.ApiService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CarrierBookFragmentMembersInjector implements MembersInjector<CarrierBookFragment> {
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<AccountService> accountServiceProvider;

  public CarrierBookFragmentMembersInjector(Provider<ApiService> apiServiceProvider, Provider<AccountService> accountServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.accountServiceProvider = accountServiceProvider;
  }

  @Override
  public void injectMembers(CarrierBookFragment instance) {
    // A null target is rejected at once with a clear message instead of failing on the first
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
    instance.accountService = accountServiceProvider.get();
  }

  public static MembersInjector<CarrierBookFragment> create(Provider<ApiService> apiServiceProvider, Provider<AccountService> accountServiceProvider) {
    return new CarrierBookFragmentMembersInjector(apiServiceProvider, accountServiceProvider);
  }
}
