package com.capacitorjs.plugins.filesystem;

import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

public final class FilesystemIdGenerator implements Function0 {
    public final int variant;

    public FilesystemIdGenerator(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                Object result = FilesystemPlugin.d();
                return result;
            default:
                // 2147418112 + 65536 is 2^31, so the largest value returned is exactly
                // Integer.MAX_VALUE and the sum never overflows.
                // Random value in the range [65536, Integer.MAX_VALUE]
                return Random.Default.nextInt(2147418112) + 65536;
        }
    }
}
