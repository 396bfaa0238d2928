// Stand-in for WorkManager's ConstraintListener.
package constraints

fun interface ConstraintController {
    fun onConstraintChanged(state: Any?)
}
