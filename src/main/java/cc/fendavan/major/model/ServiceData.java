package cc.fendavan.major.model;

public class ServiceData {
    private int status;
    private String msg;
    private Fields fields;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Fields getFields() {
        return fields;
    }

    @Override
    public String toString() {
        return "ServiceData{status=" + status + ", msg='" + msg + "', fields=" + fields + "}";
    }
}
