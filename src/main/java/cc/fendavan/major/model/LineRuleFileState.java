package cc.fendavan.major.model;

public class LineRuleFileState {
    private String ruleUrl;
    private String ruleFile;
    private long lastTime;

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }

    public String getRuleFile() {
        return ruleFile;
    }

    public void setRuleFile(String ruleFile) {
        this.ruleFile = ruleFile;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
