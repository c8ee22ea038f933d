/*
 * Holds one table column's descriptive attributes (name, type, default, nullability, indexes,
 * charset, collation, extra and comment) as nine text values supplied once at construction. Each
 * value is wrapped in a JavaFX string property, and the getters unwrap it back to a plain String,
 * so callers never receive the property object itself.
 */
import javafx.beans.property.SimpleStringProperty;

public class ColumnMetadata {
    /**
     * Fields are final and no setters exist, so a value could only change through its property
     * object, which no method here hands out.
     */
    private final SimpleStringProperty columnName;
    private final SimpleStringProperty columnType;
    private final SimpleStringProperty columnDefaultValue;
    private final SimpleStringProperty columnNullable;
    private final SimpleStringProperty columnIndexes;
    private final SimpleStringProperty columnCharset;
    private final SimpleStringProperty columnCollation;
    private final SimpleStringProperty columnExtra;
    private final SimpleStringProperty columnComment;

    /**
     * Arguments are stored in the order given with no checks; a null argument yields a property
     * whose getter returns null.
     */
    public ColumnMetadata(final String columnName, final String columnType, final String columnDefaultValue, final String columnNullable,
                          final String columnIndexes, final String columnCharset, final String columnCollation, final String columnExtra,
                          final String columnComment) {
        super();
        this.columnName = new SimpleStringProperty(columnName);
        this.columnType = new SimpleStringProperty(columnType);
        this.columnDefaultValue = new SimpleStringProperty(columnDefaultValue);
        this.columnNullable = new SimpleStringProperty(columnNullable);
        this.columnIndexes = new SimpleStringProperty(columnIndexes);
        this.columnCharset = new SimpleStringProperty(columnCharset);
        this.columnCollation = new SimpleStringProperty(columnCollation);
        this.columnExtra = new SimpleStringProperty(columnExtra);
        this.columnComment = new SimpleStringProperty(columnComment);

    }
    /**
     * Each getter returns its property's current value as it is, for example null when null was
     * passed to the constructor.
     */
    public String getColumnName(){
        return columnName.get();
    }
    public String getColumnType(){
        return columnType.get();
    }
    public String getColumnDefaultValue(){
        return columnDefaultValue.get();
    }
    public String getColumnNullable(){
        return columnNullable.get();
    }
    public String getColumnIndexes(){
        return columnIndexes.get();
    }
    public String getColumnCharset(){
        return columnCharset.get();
    }
    public String getColumnCollation(){
        return columnCollation.get();
    }
    public String getColumnExtra(){
        return columnExtra.get();
    }
    public String getColumnComment(){
        return columnComment.get();
    }
}
