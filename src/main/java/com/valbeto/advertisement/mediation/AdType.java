/*
 * Ad kinds a Network entry can name; only banners exist.
 */
package com.valbeto.advertisement.mediation;

public enum AdType {
	Banner
}
