package com.ixsavio.netwa.app;

/**
 * The application class that the manifest names.
 */
public final class App_ extends App {
}
