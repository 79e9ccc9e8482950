/* Stand-in for Capacitor's ActivityCallback: marks a method that takes an activity result. */
package com.getcapacitor.annotation;

public @interface ActivityCallback {}
