// Stand-in for Capacitor's @CapacitorPlugin.
package com.getcapacitor.annotation

@Target(AnnotationTarget.CLASS)
annotation class CapacitorPlugin(val name: String = "", val permissions: Array<Permission> = [])
