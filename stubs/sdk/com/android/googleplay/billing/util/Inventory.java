// Stand-in for the Google Play billing helper's Inventory: the unconsumed purchases at query time.
package com.android.googleplay.billing.util;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
	private final List<Purchase> purchases;

	Inventory(List<Purchase> purchases) {
		this.purchases = new ArrayList<>(purchases);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<>(purchases);
	}
}
