/*
 * Holds a boolean named enforce, false until set, and a url string, each exposed through a getter
 * and setter.
 */
package cc.fendavan.major.model;

@SuppressWarnings("ALL")
public class UpdateVerFieValue {
    private boolean enforce;
    private String url;

    public boolean isEnforce() {
        return enforce;
    }

    public void setEnforce(boolean enforce) {
        this.enforce = enforce;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
