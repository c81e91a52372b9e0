/*
 * Wraps a CardView as a template component. The constructor creates the card, and bind sets child
 * clipping and then inflates the child components into the card. applyStyle adds a corner radius
 * on top of the base styling. The background color goes through the card's own background color
 * API rather than the plain view background.
 */
package com.zalnotra.android.xrender.component;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;

public final class CardComponent extends BaseComponent {

    @NonNull
    private final CardView cardView;

    public CardComponent(@NonNull InstanceContext instanceContext, @NonNull ComponentDsl componentDsl, @Nullable BaseComponent parent) {
        super(instanceContext, componentDsl, parent);
        cardView = new CardView(instanceContext.context, null);
    }

    @Override
    public final View getView() {
        return cardView;
    }

    @Override
    public final void bind() {
        super.bind();

        cardView.setClipChildren(componentDsl.clipChildren);
        inflateChildren(cardView);
    }

    @Override
    public final void applyStyle() {
        super.applyStyle();
        int cornerRadius = styleResolver.getCornerRadius();
        // Only a positive radius is applied, so 0 or a negative value keeps CardView's default
        // corner radius.
        if (cornerRadius > 0) {
            cardView.setRadius(cornerRadius);
        }
    }

    @Override
    protected final void applyBackground() {
        int color = styleResolver.getBackgroundColor();
        // Transparent is treated as no value, so the card keeps its current card background
        // instead of being cleared to see-through.
        if (color == Color.TRANSPARENT) {
            return;
        }
        cardView.setCardBackgroundColor(color);
    }
}
