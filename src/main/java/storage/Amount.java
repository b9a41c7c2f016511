package storage;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "amounts")
public class Amount {

    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Amount in dinars at scale 2, as BigDecimal.toString() gives it.
     */
    @ColumnInfo(name = "amount_dzd")
    private String amount;

    /**
     * Input text as typed, in the selected unit.
     */
    @ColumnInfo(name = "amount_input")
    private String value;

    @ColumnInfo(name = "unit")
    private int unit;

    @ColumnInfo(name = "note")
    private int note;

    @ColumnInfo(name = "color")
    private int color;

    @ColumnInfo(name = "language")
    private int language;

    /**
     * The id stays 0 until the row is inserted, and 0 lets the database assign the next one.
     */
    public Amount(String amount, String value, int unit, int note, int color, int language) {
        this.amount = amount;
        this.value = value;
        this.unit = unit;
        this.note = note;
        this.color = color;
        this.language = language;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public String getValue() {
        return value;
    }

    public int getUnit() {
        return unit;
    }

    public int getNote() {
        return note;
    }

    public int getColor() {
        return color;
    }

    public int getLanguage() {
        return language;
    }

}
