package com.fs.starfarer.api.util;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the game's WeightedRandomPicker: picks an item with a chance in proportion to its
// weight; an item of weight 0 is never picked.
public class WeightedRandomPicker<T> {

    private final List<T> items = new ArrayList<>();
    private final List<Float> weights = new ArrayList<>();
    private float totalWeight;

    public void add(T item, float weight) {
        items.add(item);
        weights.add(weight);
        totalWeight += weight;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public T pick() {
        float roll = (float) Math.random() * totalWeight;
        T picked = null;
        for (int i = 0; i < items.size(); i++) {
            if (weights.get(i) > 0) {
                picked = items.get(i);
                roll -= weights.get(i);
                if (roll < 0) {
                    break;
                }
            }
        }
        return picked;
    }
}
