package com.ralvavan.events;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages list of listeners (are put into a HashMap).
 *        for example you can addListener an interface like : MyGreatListener.class , myInstanceOfMyGreatListenerOverride, and call DispatchListenersManager.getInstance().perform(DispatchEvent)
 *        it will automatically apply
 */
public class DispatchListenersManager {

    /**
     * Each list holds only listeners registered under its key class, and the unchecked casts below
     * rely on that. Copy-on-write lists let listeners be added or removed while perform is
     * iterating.
     */
    private HashMap<Class<?>, CopyOnWriteArrayList<?>> _map = new HashMap<>();

    /**
     * private default constructor
     */
    private DispatchListenersManager() {
    }

    /**
     * Returns an instance of DispatchListenersManager
     *
     * @return : an instance of DispatchListenersManager
     */
    public static DispatchListenersManager getInstance() {
        // The holder class creates the first instance only when this method first touches it.
        return DispatchListenersManagerHolder.sInstance;
    }

    /**
     * Clear all listener and release instance for an other creation
     */
    public static void releaseInstance() {
        // The old map is cleared before it is replaced, so code still holding the old instance
        // sees no listeners.
        if (DispatchListenersManagerHolder.sInstance != null) {
            DispatchListenersManagerHolder.sInstance._map.clear();
        }

        DispatchListenersManagerHolder.sInstance = new DispatchListenersManager();
    }

    /**
     * Associate a listener to its class
     *
     * @param c        : class the listener is registered under
     * @param listener : listener to add
     */
    public <T> void addListener(Class<T> c, T listener) {
        // A null listener is ignored and no list is created for it.
        if (listener != null) {

            if (!_map.containsKey(c)) {
                _map.put(c, new CopyOnWriteArrayList<T>());
            }
            CopyOnWriteArrayList<T> list = (CopyOnWriteArrayList<T>) _map.get(c);
            // Registering the same listener twice (by equals) under one class keeps a single
            // entry.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /**
     * Return the good type of this class
     *
     * @param dispatchEvent : event you want to return the class
     * @return the class associated to dispatch event
     */
    public <T> Class<?> getGenericClass(DispatchEvent<T> dispatchEvent) {
        // This reads the type argument of the event's direct superclass. For an anonymous subclass
        // of DispatchEvent<MyListener>, it returns MyListener.class. It returns null when that
        // superclass carries no type arguments.
        Type t = dispatchEvent.getClass().getGenericSuperclass();
        if (t instanceof ParameterizedType) {
            ParameterizedType type = (ParameterizedType) t;
            // The cast throws ClassCastException when the first argument is not a plain class,
            // such as a type variable or a parameterized type.
            return (Class<T>) type.getActualTypeArguments()[0];
        }
        return null;
    }

    /**
     * Remove a listener to its linked class
     *
     * @param c        : class from where to remove
     * @param listener : listener to remove
     */
    public <T> void removeListener(Class<?> c, T listener) {
        // Unknown classes and null listeners are a no-op. A list that becomes empty stays in the
        // map.
        if (listener != null && _map.containsKey(c)) {
            CopyOnWriteArrayList<T> listeners = (CopyOnWriteArrayList<T>) _map.get(c);
            listeners.remove(listener);
        }
    }

    /**
     * Apply an event to every listener associated to the class [T]
     *
     * @param dispatchEvent : event to apply to every listener
     */
    public <T> void perform(DispatchEvent<T> dispatchEvent) {
        // An exception from one listener is printed, and the remaining listeners are still
        // called.
        try {
            Class<T> c = dispatchEvent.getGenericClass();
            if (_map.containsKey(c)) {
                CopyOnWriteArrayList<T> listeners = (CopyOnWriteArrayList<T>) _map.get(c);
                if (listeners != null && listeners.size() > 0) {
                    // The loop walks a snapshot, so listeners added during dispatch are first
                    // called on the next perform.
                    for (T listener : listeners) {
                        if (listener != null) {
                            try {
                                dispatchEvent.dispatch(listener);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apply an event with 1 parameter to every listener associated to the class [T]
     *
     * @param dispatchEvent : event to apply to every listeners
     * @param param1        : data 1
     */
    public <T, Param1> void perform(DispatchEvent1<T, Param1> dispatchEvent, Param1 param1) {
        // Same rules as perform(DispatchEvent); param1 goes unchanged to every listener.
        try {
            Class<T> c = dispatchEvent.getGenericClass();
            if (_map.containsKey(c)) {
                CopyOnWriteArrayList<T> listeners = (CopyOnWriteArrayList<T>) _map.get(c);
                if (listeners != null && listeners.size() > 0) {
                    for (T listener : listeners) {
                        if (listener != null) {
                            try {
                                dispatchEvent.dispatch(listener, param1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apply an event with 2 parameters to every listener associated to the class [T]
     *
     * @param dispatchEvent : event to apply to every listeners
     * @param param1        : data 1
     * @param param2        : data 2
     */
    public <T, Param1, Param2> void perform(DispatchEvent2<T, Param1, Param2> dispatchEvent, Param1 param1, Param2 param2) {
        // Same rules as perform(DispatchEvent); both params go unchanged to every listener.
        try {
            Class<T> c = dispatchEvent.getGenericClass();
            if (_map.containsKey(c)) {
                CopyOnWriteArrayList<T> listeners = (CopyOnWriteArrayList<T>) _map.get(c);
                if (listeners != null && listeners.size() > 0) {
                    for (T listener : listeners) {
                        if (listener != null) {
                            try {
                                dispatchEvent.dispatch(listener, param1, param2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apply an event with 3 parameters to every listener associated to the class [T]
     *
     * @param dispatchEvent : event to apply to every listeners
     * @param param1        : data 1
     * @param param2        : data 2
     * @param param3        : data 3
     */
    public <T, Param1, Param2, Param3> void perform(DispatchEvent3<T, Param1, Param2, Param3> dispatchEvent, Param1 param1, Param2 param2, Param3 param3) {
        // Same rules as perform(DispatchEvent); all three params go unchanged to every listener.
        try {
            Class<T> c = dispatchEvent.getGenericClass();
            if (_map.containsKey(c)) {
                CopyOnWriteArrayList<T> listeners = (CopyOnWriteArrayList<T>) _map.get(c);
                if (listeners != null && listeners.size() > 0) {
                    for (T listener : listeners) {
                        if (listener != null) {
                            try {
                                dispatchEvent.dispatch(listener, param1, param2, param3);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apply an event with 4 parameters to every listener associated to the class [T]
     *
     * @param dispatchEvent : event to apply to every listeners
     * @param param1        : data 1
     * @param param2        : data 2
     * @param param3        : data 3
     * @param param4        : data 4
     */
    public <T, Param1, Param2, Param3, Param4> void perform(DispatchEvent4<T, Param1, Param2, Param3, Param4> dispatchEvent, Param1 param1, Param2 param2, Param3 param3, Param4 param4) {
        // Same rules as perform(DispatchEvent); all four params go unchanged to every listener.
        try {
            Class<T> c = dispatchEvent.getGenericClass();
            if (_map.containsKey(c)) {
                CopyOnWriteArrayList<T> listeners = (CopyOnWriteArrayList<T>) _map.get(c);
                if (listeners != null && listeners.size() > 0) {
                    for (T listener : listeners) {
                        if (listener != null) {
                            try {
                                dispatchEvent.dispatch(listener, param1, param2, param3, param4);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class DispatchListenersManagerHolder {

        /**
         * Static unique DispatchListenersManager instance.
         */
        private static DispatchListenersManager sInstance = new DispatchListenersManager();
    }

}
