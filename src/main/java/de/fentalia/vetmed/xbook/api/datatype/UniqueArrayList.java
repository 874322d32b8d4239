package de.fentalia.vetmed.xbook.api.datatype;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list that keeps each element only once: adding an element that is already in the list
 * leaves the list unchanged.
 */
public class UniqueArrayList<E> extends ArrayList<E> {

    @Override
    public boolean add(E element) {
        if (contains(element)) {
            return false;
        }
        return super.add(element);
    }

    /**
     * Unlike add(E), a duplicate is dropped silently here, because this method cannot return a
     * result.
     */
    @Override
    public void add(int index, E element) {
        if (!contains(element)) {
            super.add(index, element);
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        boolean changed = false;
        for (E element : elements) {
            // Goes through add(E), so duplicates within the argument are also kept only once.
            changed |= add(element);
        }
        return changed;
    }
}
