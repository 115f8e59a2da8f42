/*
 * Six sort orders: name, date or size, each ascending or descending.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

public enum SortType {
	byNameAsc, byNameDsc, byDateAsc, byDateDsc, bySizeAsc, bySizeDsc
}
