/*
 * A mutable bean: each field starts null and is filled by its setter, and no setter checks or
 * converts its value.
 */
package zenvitec.myphotophonedailer.model;

/**
 * One row of the call log. type is "INCOMING", "OUTGOING" or "MISSED"; name is null when the
 * number has no cached contact name.
 */
public class CallLogEntry {

    /**
     * CallHistoryTest expects a row whose name is null to show Unknown.
     */
    private String name;
    private String number;
    private String day;
    private String time;
    /**
     * The type is kept as text, so a value outside the three documented ones is stored as given.
     */
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
