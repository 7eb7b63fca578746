package com.alnotix.android.common.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A bid together with the shipment data a carrier's list shows. Natural order is by createDate,
 * a missing date first.
 */
public class BidDetail implements Serializable, Comparable<BidDetail> {

	private Long id;

	private Date createDate;

	private String shipmentName;

	private Float value;

	private Integer startCity;

	private Integer endCity;

	private BidStatus status;

	@Override
	public int compareTo(BidDetail other) {
		if (createDate == null || other.createDate == null) {
			return createDate == null ? (other.createDate == null ? 0 : -1) : 1;
		}
		return createDate.compareTo(other.createDate);
	}

	public Date getCreateDate() {
		return createDate;
	}

	public Integer getEndCity() {
		return endCity;
	}

	public Long getId() {
		return id;
	}

	public String getShipmentName() {
		return shipmentName;
	}

	public Integer getStartCity() {
		return startCity;
	}

	public BidStatus getStatus() {
		return status;
	}

	public Float getValue() {
		return value;
	}
}
