// Stand-in for Firebase components ComponentFactory (minified name).
package z5;

import androidx.recyclerview.widget.b_2;

public interface d_2 extends components.InstanceFactory {
    Object c(b_2 input);

    @Override
    default Object create(b_2 container) {
        return c(container);
    }
}
