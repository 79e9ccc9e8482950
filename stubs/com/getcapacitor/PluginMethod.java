/* Stand-in for Capacitor's PluginMethod: marks the plugin methods that the web layer calls. */
package com.getcapacitor;

public @interface PluginMethod {}
