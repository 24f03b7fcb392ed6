// Stand-in for a renamed copy of Guava's ImmutableList: an unmodifiable java.util.List whose of(...)
// hands on to Guava's com.google.common.collect.ImmutableList.
package com.ping.comed.collect;

import java.util.AbstractList;
import java.util.List;

public final class ImmutableList<E> extends AbstractList<E> {
    private final List<E> elements;

    private ImmutableList(List<E> elements) {
        this.elements = elements;
    }

    @SafeVarargs
    public static <E> ImmutableList<E> of(E... elements) {
        return new ImmutableList<>(com.google.common.collect.ImmutableList.copyOf(elements));
    }

    @Override
    public E get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }
}
