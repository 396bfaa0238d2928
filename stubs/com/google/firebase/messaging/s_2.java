// Stand-in for FCM's MessagingClientEventExtension encoder holder (minified name).
package com.google.firebase.messaging;

public final class s_2 {
    public static final ReportEncoder a = new ReportEncoder();
}
