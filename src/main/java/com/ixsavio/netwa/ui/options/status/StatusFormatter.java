/*
 * An empty base type that StatusFormatter_ extends; it declares no members.
 */
package com.ixsavio.netwa.ui.options.status;

public class StatusFormatter {
}
