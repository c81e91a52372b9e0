/*
 * Maps the carousel style names received as strings onto two constants; getName and toString both
 * return that same string.
 */
package com.zalnotra.core.network.entity.homepage;

public enum CarouselType {
    CAROUSEL("carousel"),
    SLIDER("slider");

    private final String name;

    CarouselType(String carouselType) {
        this.name = carouselType;
    }

    /**
     * Matches case-sensitively, so a null, unknown or differently cased name falls back to
     * CAROUSEL; for example, "Slider" yields CAROUSEL.
     */
    public static CarouselType fromString(String type) {
        for (CarouselType value : values()) {
            if (value.getName().equals(type)) {
                return value;
            }
        }
        return CAROUSEL; // default
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
