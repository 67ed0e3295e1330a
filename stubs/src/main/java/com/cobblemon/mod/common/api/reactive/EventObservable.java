// Stand-in for Cobblemon's event observable: handlers subscribe, emitted events reach each in order.
package com.cobblemon.mod.common.api.reactive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventObservable<T> {
    private final List<Consumer<T>> handlers = new ArrayList<>();

    public void subscribe(Consumer<T> handler) { handlers.add(handler); }
    public void emit(T event) { handlers.forEach(h -> h.accept(event)); }
}
