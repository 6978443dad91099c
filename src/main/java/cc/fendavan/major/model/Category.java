package cc.fendavan.major.model;

import java.io.Serializable;

public class Category implements Serializable {
    private long categoryId;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }
}
