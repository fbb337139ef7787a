/*
 * Generic base that keeps observers in a list open to subclasses; it adds no methods of its own.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 观察者列表
 */
public class ObserverList<T> {
    protected final List<T> observers = new ArrayList<>();
}
