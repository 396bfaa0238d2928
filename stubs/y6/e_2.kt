// Stand-in for the ion camera library's media result (minified name).
package y6

class e_2(@JvmField val uri: String)
