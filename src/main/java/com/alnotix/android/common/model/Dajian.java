package com.alnotix.android.common.model;

import java.io.Serializable;

/**
 * Big-cargo shipment. Weight is in tonnes, the dimensions in metres.
 */
public class Dajian extends Shipment implements Serializable {

	private Float weight;

	private Float length;

	private Float width;

	private Float height;

	public Float getHeight() {
		return height;
	}

	public Float getLength() {
		return length;
	}

	public Float getWeight() {
		return weight;
	}

	public Float getWidth() {
		return width;
	}
}
