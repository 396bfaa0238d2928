// Stand-in for Capacitor's @PermissionCallback.
package com.getcapacitor.annotation

@Target(AnnotationTarget.FUNCTION)
annotation class PermissionCallback
