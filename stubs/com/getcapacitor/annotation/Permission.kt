// Stand-in for Capacitor's @Permission.
package com.getcapacitor.annotation

annotation class Permission(val alias: String = "", val strings: Array<String> = [])
