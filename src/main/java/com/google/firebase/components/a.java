/*
 * Packages one deferred call as a Runnable, storing a target, an integer kind and an argument for
 * run to dispatch on later.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class a implements Runnable {
    public final int c;
    public final Object a;
    public final Object b;

    public a(Object target, int kind, Object argument) {
        this.c = kind;
        this.a = target;
        this.b = argument;
    }

    // Runs one of two deferred tasks, chosen by kind.
    @Override
    public final void run() {
        int kind = this.c;
        Object argument = this.b;
        Object target = this.a;
        // Kind 0 sets the argument Provider on an OptionalProvider target. Every other kind reads
        // an EventHandler from the key of the target Map.Entry and passes it the argument as an
        // Event.
        switch (kind) {
            case 0:
                ((OptionalProvider) target).set((Provider) argument);
                return;
            default:
                ((EventHandler) ((Map.Entry) target).getKey()).handle((Event) argument);
                return;
        }
    }
}
