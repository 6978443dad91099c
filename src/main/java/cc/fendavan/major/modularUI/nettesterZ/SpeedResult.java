/*
 * Holds one speed-test outcome: a title and summary, optional detail fields, and the measured
 * speeds before and after in KB/s. describe() turns the summary and both speeds into two lines of
 * display text. compareTo orders results by speedAfter from fastest to slowest, so sorting a list
 * of them puts the highest post-speed first.
 */
package cc.fendavan.major.modularUI.nettesterZ;

import androidx.annotation.NonNull;

public class SpeedResult implements Comparable<SpeedResult> {
    private String title;
    private String summary;
    private String detail;
    private String extra;
    private int level;
    private int code;
    private double weight;
    private double speedBefore;
    private double speedAfter;
    private int rank;
    private String label;

    public SpeedResult(String title, String summary) {
        this.title = title;
        this.summary = summary;
    }

    /**
     * Joins with CRLF and indents the second line. The doubles are printed through string
     * concatenation, so a speedBefore of 120 shows as "120.0KB/s".
     */
    public String describe() {
        return summary + "\r\n" +
                "     开启前" + speedBefore + "KB/s  " +
                "开启后" + speedAfter + "KB/s";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getSpeedBefore() {
        return speedBefore;
    }

    public void setSpeedBefore(double speedBefore) {
        this.speedBefore = speedBefore;
    }

    public double getSpeedAfter() {
        return speedAfter;
    }

    public void setSpeedAfter(double speedAfter) {
        this.speedAfter = speedAfter;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Sorts in descending order of speedAfter only, ignoring speedBefore and every other field, so
     * two results with equal speedAfter compare as 0. Example: this at 300.0 against another at
     * 200.0 gives a difference of 100.0, which returns -1 and puts this one first.
     */
    @Override
    public int compareTo(@NonNull SpeedResult o) {
        double result = speedAfter - o.getSpeedAfter();
        if (result > 0) {
            return -1;
        } else if (result == 0) {
            return 0;
        } else {
            return 1;
        }
    }
}
