package cc.fendavan.major.model;

public class Bound {
    private int loginType;
    private String account;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getAccount() {
        return account;
    }
}
