package com.velsavex.messengerpro.view;

import com.velsavex.messengerpro.model.App;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Classe comparadora criada para ordenar os apps por Contagem de Cliques
 */
public final class ClickCountComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T o1, T o2) {
        // Casts each element to App, so the comparator only works on App lists; ascending by open
        // count.
        return ComparisonsKt.compareValues(((App) o1).getOpenCount(), ((App) o2).getOpenCount());
    }
}
