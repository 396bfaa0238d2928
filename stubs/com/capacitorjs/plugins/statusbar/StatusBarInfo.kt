// Stand-in for Capacitor's StatusBarInfo.
package com.capacitorjs.plugins.statusbar

class StatusBarInfo {
    var visible = true
    var style = "DEFAULT"
    var color: String? = null
    var overlays = false
    var height = 0
}
