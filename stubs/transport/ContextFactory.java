// Stand-in for datatransport AutoValue_TransportContext.
package transport;

import priorities.Priority;

public final class ContextFactory extends c3.i_2 {
    ContextFactory(String name, byte[] extras, Priority priority) {
        super(name, extras, priority);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String name;
        private byte[] extras;
        private Priority priority = Priority.DEFAULT;

        public Builder setBackendName(String name) {
            this.name = name;
            return this;
        }

        public Priority getPriority() {
            return priority;
        }

        public void setPriority(Priority priority) {
            this.priority = priority;
        }

        public byte[] getExtras() {
            return extras;
        }

        public void setExtras(byte[] extras) {
            this.extras = extras;
        }

        /**
         * This stub does not check for a missing backend name, which the AutoValue builder rejects
         * with IllegalStateException.
         */
        public ContextFactory build() {
            return new ContextFactory(name, extras, priority);
        }
    }
}
