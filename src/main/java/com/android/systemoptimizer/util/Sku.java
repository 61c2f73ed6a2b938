/*
 * Plain holder pairing an id and a type string with a flag recording whether details arrived.
 */
package com.android.systemoptimizer.util;

class Sku {
	public String SkuId;
	public String SkuType;
	public boolean isDetailsReceived;
	public Sku(String skuId, String skuType, boolean isDetailsReceived){
		this.SkuId = skuId;
		this.SkuType = skuType;
		this.isDetailsReceived = isDetailsReceived;
	}
}
