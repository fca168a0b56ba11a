package com.welsavex.client.common.editor;

/**
 * One item of a RichEditorLayout: a text (CONTENT) or an image (IMAGE, by its path).
 */
public class EditorItem {

    public enum ItemType {
        CONTENT, IMAGE
    }

    private ItemType type;
    private String content;
    private String imagePath;

    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
