/*
 * Holds a product sticker's name, image URL, label and description as a serializable value with
 * field-by-field equality.
 */
package com.zalnotra.core.network.entity.homepage;

import java.io.Serializable;

public class ProductSticker implements Serializable {
    /**
     * The fields are package-private, so code in this package can read and write them without the
     * accessors.
     */
    String description;
    String imageURL;
    String label;
    String name;

    /**
     * All four fields are compared with null-safe checks, so two nulls count as equal; the
     * getClass test means an instance of a subclass never equals a plain ProductSticker.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProductSticker that = (ProductSticker) o;
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (imageURL != null ? !imageURL.equals(that.imageURL) : that.imageURL != null) {
            return false;
        }
        if (label != null ? !label.equals(that.label) : that.label != null) {
            return false;
        }
        return description != null ? description.equals(that.description) : that.description == null;
    }

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    /**
     * Uses the same four fields as equals, so equal stickers hash alike; null adds 0. Example:
     * with only name set, the result is name.hashCode() * 29791, that is, times 31 three times.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (imageURL != null ? imageURL.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }
}
