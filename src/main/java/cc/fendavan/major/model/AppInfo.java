/*
 * Describes one app by name and package together with a routing rule and a sort key, so lists of
 * apps can be sorted and deduplicated. Identity (equals and hashCode) rests on the package name
 * alone, while ordering puts higher sort keys first and then orders by app name.
 */
package cc.fendavan.major.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class AppInfo implements Serializable, Comparable {

    private final static String TAG = AppInfo.class.getSimpleName();

    private String appName;
    private String packageName;
    private String rule;
    private int sortKey;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * A sort key of 1 overrides the stored rule and always yields "proxy"; any other key returns
     * the rule as set, which may be null.
     */
    public String getRule() {
        if (sortKey == 1) {
            return "proxy";
        }
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getSortKey() {
        return sortKey;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        AppInfo anotherAppInfo = (AppInfo) o;
        if (this.getSortKey() != anotherAppInfo.getSortKey()) {
            return anotherAppInfo.getSortKey() - this.getSortKey();
        } else {
            return this.getAppName().compareTo(anotherAppInfo.getAppName());
        }

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        AppInfo appInfo = (AppInfo) obj;

        return packageName != null ? packageName.equals(appInfo.packageName) : appInfo.packageName == null;
    }

    @Override
    public int hashCode() {//当作为HashMap的key时，需要覆写hashCode()和equal()方法
        return packageName != null ? packageName.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", rule='" + rule + '\'' +
                ", sortKey=" + sortKey +
                '}';
    }

}
