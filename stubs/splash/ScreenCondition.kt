// Stand-in for core-splashscreen's KeepOnScreenCondition.
package splash

interface ScreenCondition {
    fun isAvailable(): Boolean
}
