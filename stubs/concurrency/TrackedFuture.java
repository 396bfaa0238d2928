// Stand-in for the Guava SettableFuture that connect-client's execution tracker follows (J13).
package concurrency;

public class TrackedFuture extends u5.u_2<Object> {
}
