/*
 * Holds the promotional stores list parsed from a main XML response under PromotionalStoresList.
 * The list is optional, so it is null when absent, and the setter lets callers replace it after
 * parsing.
 */
package com.ixdetec.dhl.webservice.response;

import com.ixdetec.dhl.webservice.response.model.PromotionalStore;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class PromotionListResponse {

	@ElementList(name = "PromotionalStoresList", required = false)
	private List<PromotionalStore> promotionalStores;

	public PromotionListResponse () {

	}

	public List<PromotionalStore> getPromotionalStores () {
		return promotionalStores;
	}

	public void setPromotionalStores (List<PromotionalStore> promotionalStores) {
		this.promotionalStores = promotionalStores;
	}
}
