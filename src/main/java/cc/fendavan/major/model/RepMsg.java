/*
 * Carries a state code alongside three generic slots, one each of int, long and string, all set
 * through plain setters and defaulting to 0, 0 and null.
 */
package cc.fendavan.major.model;

@SuppressWarnings("ALL")
public class RepMsg {
    private int state;
    private int intA;
    private long longA;
    private String strA;

    public RepMsg() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIntA() {
        return intA;
    }

    public void setIntA(int intA) {
        this.intA = intA;
    }

    public long getLongA() {
        return longA;
    }

    public void setLongA(long longA) {
        this.longA = longA;
    }

    public String getStrA() {
        return strA;
    }

    public void setStrA(String strA) {
        this.strA = strA;
    }

    @Override
    public String toString() {
        // Prints all four fields and quotes only strA, so a null strA shows as null inside quotes.
        return "RepMsg{" +
                "state=" + state +
                ", intA=" + intA +
                ", longA=" + longA +
                ", strA='" + strA + '\'' +
                '}';
    }
}
