package com.zalnotra.core.network.entity.product;

/**
 * One category of a product's category path, as the product and wishlist responses carry it.
 */
public class ProductCategory {
    private String id;
    private String name;

    /**
     * Both fields stay null until they are set.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
