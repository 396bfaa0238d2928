// Stand-in for Firebase components ComponentFactory.
package components;

public interface InstanceFactory {
    Object create(androidx.recyclerview.widget.b_2 container);
}
