/*
 * Orders reflected methods by their name strings; methods sharing a name compare equal.
 */
package app.rentevex.mobile

import java.lang.reflect.Method

/** Ordena métodos por nome. */
class MethodNameComparator<T> : Comparator<Method> {
    override fun compare(a: Method, b: Method): Int = compareValues(a.name, b.name)
}
