// Stand-in for Capacitor's @PluginMethod.
package com.getcapacitor

@Target(AnnotationTarget.FUNCTION)
annotation class PluginMethod
