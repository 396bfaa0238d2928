// Stand-in for Firebase TransportRegistrar's three component factories.
package com.google.firebase.datatransport;

import android.content.Context;
import androidx.recyclerview.widget.b_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.messaging.v_2;
import transport.ContextFactory;
import transport.cct.TaggedDelegate;

public final class TransportRegistrar {
    // Starts the runtime once; returns the "cct" context whose extras carry the URL the setting gives.
    private static Object factory(b_2 container, String urlSetting) {
        synchronized (JobInfoSchedulerService.class) {
            if (JobInfoSchedulerService.g == null) {
                Context context = container.context;
                v_2 runtime = new v_2(new j3.h_2(context, "com.google.android.datatransport.events", System::currentTimeMillis,
                        new j3.EventStoreConfig(604800000L)), new q2.v_2(context));
                JobInfoSchedulerService.g = runtime;
                ExecutorsRegistrar.a.get().execute(() -> new TaggedDelegate(runtime, 0).execute());
            }
        }
        // Firebase takes the endpoint from fixed CCT destinations; here it is read from a system
        // property, and a missing one leaves the extras null.
        String url = System.getProperty(urlSetting);
        ContextFactory.Builder builder = ContextFactory.newBuilder().setBackendName("cct");
        builder.setExtras(url == null ? null : url.getBytes());
        return builder.build();
    }

    public static Object c(b_2 container) {
        return b(container);
    }

    public static Object b(b_2 container) {
        return factory(container, "datatransport.legacy.url");
    }

    public static Object a(b_2 container) {
        return factory(container, "datatransport.url");
    }
}
