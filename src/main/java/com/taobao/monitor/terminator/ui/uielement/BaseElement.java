/*
 * Base for every UI element line. A Builder collects type id, position, size and background;
 * ElementData copies those values once at construction, so later Builder changes do not reach an
 * existing element. describe renders nine space-separated fields: type(), type id, a literal 0,
 * top, left, width, height, background and content(). Subclasses supply only type and content.
 */
package com.taobao.monitor.terminator.ui.uielement;

public abstract class BaseElement implements UiElement {
    private final ElementData elementData;

    /**
     * Mutable holder; unset ints stay 0 and an unset type id stays null, which describe prints as
     * "null".
     */
    public static class Builder {
        private String typeId;
        private int top;
        private int left;
        private int width;
        private int height;
        private int background;

        public int getBackground() {
            return background;
        }

        public int getHeight() {
            return height;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public String getTypeId() {
            return typeId;
        }

        public int getWidth() {
            return width;
        }


        public void setBackground(int background) {
            this.background = background;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public void setWidth(int width) {
            this.width = width;
        }


    }

    public static final class ElementData {
        private String typeId;
        private int top;
        private int left;
        private int width;
        private int height;
        private int background;

        public ElementData(Builder builder) {
            typeId = builder.typeId;
            top = builder.top;
            left = builder.left;
            width = builder.width;
            height = builder.height;
            background = builder.background;
        }
    }

    /**
     * Example: a TextElement with type id TextView at top 100, left 20, size 300x50, background -1
     * and text Hi renders "text TextView 0 100 20 300 50 -1 Hi"; null content prints as "null".
     */
    @Override
    public final String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append(type()).append(" ");
        sb.append(elementData.typeId).append(" ");
        sb.append("0 ");
        sb.append(elementData.top).append(" ");
        sb.append(elementData.left).append(" ");
        sb.append(elementData.width).append(" ");
        sb.append(elementData.height).append(" ");
        sb.append(elementData.background).append(" ");
        sb.append(content());
        return sb.toString();
    }

    public BaseElement(ElementData data) {
        this.elementData = data;
    }
}
