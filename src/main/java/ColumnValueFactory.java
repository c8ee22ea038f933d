/*
 * Supplies a table cell's text by taking the row, which is a list, and turning the element at a
 * fixed column index into a string.
 */
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

class ColumnValueFactory implements Callback<TableColumn.CellDataFeatures<ObservableList, String>, ObservableValue<String>> {
    final int columnIndex;
    final Layout owner;
    ColumnValueFactory(final Layout owner, final int columnIndex) {
        this.owner = owner;
        this.columnIndex = columnIndex;
    }
    @Override
    public ObservableValue<String> call(final TableColumn.CellDataFeatures<ObservableList, String> cellData) {
        // Throws if the index is past the end of the row or the element at it is null.
        return new SimpleStringProperty(cellData.getValue().get(columnIndex).toString());
    }
}
