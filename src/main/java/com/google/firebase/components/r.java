package com.google.firebase.components;

final class r implements com.google.firebase.c.a_2 {
    private final c<?> a;
    private final b b;


    /**
     * Wraps a factory with a provider.
     *
     * @param factory a component factory that builds a component instance
     * @param componentContainer a component container
     * @return an instance of a {@link com.google.firebase.c.a_2} backed by a factory for the provided type
     */
    public static com.google.firebase.c.a_2 a(c<?> factory, b componentContainer) {
        return new r(factory, componentContainer);
    }

    private r(c<?> factory, b componentContainer) {
        this.a = factory;
        this.b = componentContainer;
    }

    /**
     * Creates an instance of component using the factory.
     *
     * @return the created component
     */
    @Override
    public final Object a() {
        return a.a(b);
    }
}
