// Stand-in for the query Callable of Room's createFlow.
package app.data

fun interface QueryBlock : java.util.concurrent.Callable<Any?>
