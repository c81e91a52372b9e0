package com.cyrarex.feimagesearch.model;

/** Where the searched picture came from. */
public final class PhotoFrom {

    private PhotoFrom() {
    }

    public enum Values {
        /** Taken with the camera. */
        TAKE,
        /** Picked from the album panel. */
        ALBUM,
        /** A cell of the photo wall. */
        WALL,
        /** A suggested (remote) picture. */
        IMAGE_HINT;

        /** The value sent to the result page. */
        public String getValue() {
            // Locale.ROOT keeps the value the same on every device: IMAGE_HINT becomes
            // "image_hint", even under a Turkish locale.
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
