// Stand-in for the kotlin.text number conversions of StringsKt (minified name).
package c8

object o_2 {
    @JvmStatic
    fun e0(value: String?): Long? = value?.toLongOrNull()
}
