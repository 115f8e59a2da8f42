/*
 * Ad networks that Mediation can load a banner from.
 */
package com.valbeto.advertisement.mediation;

public enum AdNetworkType {
	Admob, Inmobi, Facebook
}
