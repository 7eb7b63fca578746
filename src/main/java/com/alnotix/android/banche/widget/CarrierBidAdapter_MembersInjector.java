package com.alnotix.android.banche.widget;

import com.alnotix.android.common.model.BidStatus;

import dagger.MembersInjector;

import javax.inject.Provider;

import java.text.NumberFormat;
import java.util.Map;

public final class CarrierBidAdapter_MembersInjector implements MembersInjector<CarrierBidAdapter> {
  private final Provider<Map<BidStatus, String>> statusLabelsProvider;

  private final Provider<Map<Integer, String>> citiesProvider;

  private final Provider<NumberFormat> priceFormatProvider;

  public CarrierBidAdapter_MembersInjector(Provider<Map<BidStatus, String>> statusLabelsProvider, Provider<Map<Integer, String>> citiesProvider, Provider<NumberFormat> priceFormatProvider) {
    this.statusLabelsProvider = statusLabelsProvider;
    this.citiesProvider = citiesProvider;
    this.priceFormatProvider = priceFormatProvider;
  }

  public static MembersInjector<CarrierBidAdapter> create(Provider<Map<BidStatus, String>> statusLabelsProvider, Provider<Map<Integer, String>> citiesProvider, Provider<NumberFormat> priceFormatProvider) {
    return new CarrierBidAdapter_MembersInjector(statusLabelsProvider, citiesProvider, priceFormatProvider);
  }

  @Override
  public void injectMembers(CarrierBidAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.statusLabels = statusLabelsProvider.get();
    instance.cities = citiesProvider.get();
    instance.priceFormat = priceFormatProvider.get();
  }
}
