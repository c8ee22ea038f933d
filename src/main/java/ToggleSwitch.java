/*
 * Draws an on/off switch as a rounded Rectangle track with a circular Button thumb stacked on it,
 * the thumb at left for off and at right for on. Clicks on the pane or the thumb go to one shared
 * ToggleHandler, which reads and writes the private state through the static accessors at the
 * bottom; setSelected applies the same visual changes directly.
 */
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Rectangle;

public class ToggleSwitch extends StackPane {
    private final Rectangle track;
    private final Button thumb;
    private String offStyle;
    private String onStyle;
    private boolean selected;
    private static final String[] strings = {"", "", "", "", ""};

    /**
     * Needs track, thumb and offStyle already assigned, as the constructor does first. The arcs
     * equal the track height of 10 set at construction, which gives the track semicircular ends.
     */
    private void buildLayout() {
        getChildren().addAll(track, thumb);
        setMinSize(30, 15);
        track.maxWidth(30);
        track.minWidth(30);
        track.maxHeight(10);
        track.minHeight(10);
        track.setArcHeight(track.getHeight());
        track.setArcWidth(track.getHeight());
        track.setFill(Color.valueOf(strings[0]));
        thumb.setShape(new Circle(2.0));
        StackPane.setAlignment(thumb, Pos.CENTER_LEFT);
        thumb.setMaxSize(15, 15);
        thumb.setMinSize(15, 15);
        thumb.setStyle(offStyle);
    }

    public ToggleSwitch() {
        offStyle = strings[4];
        track = new Rectangle(30, 10, Color.RED);
        thumb = new Button();
        onStyle = strings[3];
        selected = false;
        buildLayout();
        ToggleHandler toggleHandler = new ToggleHandler(this);
        thumb.setFocusTraversable(false);
        setOnMouseClicked(toggleHandler);
        thumb.setOnMouseClicked(toggleHandler);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The flag and the visuals change only when FileEntry.sequence is 0; otherwise the switch is
     * just marked unselected and its look stays as it was.
     */
    public void setSelected(boolean flag) {
        if (FileEntry.sequence == 0) {
            if (flag) {
                thumb.setStyle(onStyle);
                track.setFill(Color.valueOf(strings[1]));
                StackPane.setAlignment(thumb, Pos.CENTER_RIGHT);
            } else {
                thumb.setStyle(offStyle);
                track.setFill(Color.valueOf(strings[2]));
                StackPane.setAlignment(thumb, Pos.CENTER_LEFT);
                selected = false;
                return;
            }
            selected = true;
        } else {
            selected = false;
        }
    }

    /**
     * Static accessors let ToggleHandler read and change private state; setSelectedOf returns the
     * value it assigned.
     */
    static boolean selectedOf(ToggleSwitch toggleSwitch) {
        return toggleSwitch.selected;
    }

    static String offStyleOf(ToggleSwitch toggleSwitch) {
        return toggleSwitch.offStyle;
    }

    static Button thumbOf(ToggleSwitch toggleSwitch) {
        return toggleSwitch.thumb;
    }

    static Rectangle trackOf(ToggleSwitch toggleSwitch) {
        return toggleSwitch.track;
    }

    static boolean setSelectedOf(ToggleSwitch toggleSwitch, boolean flag) {
        return toggleSwitch.selected = flag;
    }

    static String onStyleOf(ToggleSwitch toggleSwitch) {
        return toggleSwitch.onStyle;
    }
}
