/*
 * A linked list of effects that belong to one owning component. The listener added in the
 * constructor sets this owner on each effect as it is added and starts it. On removal it clears
 * the owner and stops the effect.
 */
package com.github.fenvoza.reshade.ui.effect;

import com.github.fenvoza.ignitium.collection.list.impl.XLinkedList;
import com.github.fenvoza.reshade.ui.component.Component;

import javax.annotation.Nonnull;

public class EffectList extends XLinkedList<Effect> {

    private final Component parent;

    public EffectList(@Nonnull Component parent) {
        this.parent = parent;

        addListener(effect -> {
            effect.setParent(getParent());
            effect.start();
        }, effect -> {
            // The owner check means that removing an effect which now points at another
            // component's list leaves that effect running and attached there.
            if (effect.getParent() == getParent()) {
                effect.setParent(null);
                effect.stop();
            }
        });
    }

    @Nonnull
    public Component getParent() {
        return parent;
    }

}
