// Stand-in for Capacitor's StatusBar.
package com.capacitorjs.plugins.statusbar

import android.app.Activity
import android.view.WindowInsets.Type
import android.view.WindowInsetsController

class StatusBar(activity: Activity, private val listener: ChangeListener) {
    interface ChangeListener {
        fun onChange(eventName: String?, info: StatusBarInfo?)
    }

    private val window = activity.window
    private val info = StatusBarInfo()

    private fun changed(eventName: String) {
        info.height = window.decorView.rootWindowInsets?.getInsets(Type.statusBars())?.top ?: 0
        listener.onChange(eventName, info)
    }

    fun setStyle(style: String) {
        val light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        // Every style but LIGHT clears the light appearance; Capacitor's StatusBar follows the
        // system night mode for DEFAULT.
        window.insetsController!!.setSystemBarsAppearance(if (style == "LIGHT") light else 0, light)
        info.style = style
        changed("statusBarStyleChanged")
    }

    fun setVisible(visible: Boolean) {
        if (visible) window.insetsController!!.show(Type.statusBars()) else window.insetsController!!.hide(Type.statusBars())
        info.visible = visible
        changed("statusBarVisibilityChanged")
    }
}
