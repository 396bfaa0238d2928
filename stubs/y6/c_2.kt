// Stand-in for the ion camera library's error value (minified name).
package y6

class c_2(@JvmField val code: Int, @JvmField val message: String?)
