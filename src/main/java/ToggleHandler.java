/*
 * Flips a ToggleSwitch on click: moves and restyles the thumb, recolours the track and records the
 * new state through ToggleSwitch's static accessors.
 */
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

class ToggleHandler implements EventHandler<Event> {
    final ToggleSwitch owner;
    private static final String[] strings = {"", ""};

    ToggleHandler(ToggleSwitch toggleSwitch) {
        owner = toggleSwitch;
    }

    @Override
    public void handle(Event event) {
        int sequence = FileEntry.sequence;
        boolean selected = ToggleSwitch.selectedOf(owner);
        // Clicks do nothing unless FileEntry.sequence is 0.
        if (sequence == 0) {
            // Selected means currently on, so this branch turns the switch off and returns before
            // the on branch.
            if (selected) {
                ToggleSwitch.thumbOf(owner).setStyle(ToggleSwitch.offStyleOf(owner));
                ToggleSwitch.trackOf(owner).setFill(Color.valueOf(strings[0]));
                StackPane.setAlignment(ToggleSwitch.thumbOf(owner), Pos.CENTER_LEFT);
                ToggleSwitch.setSelectedOf(owner, false);
                return;
            }
            ToggleSwitch.thumbOf(owner).setStyle(ToggleSwitch.onStyleOf(owner));
            ToggleSwitch.trackOf(owner).setFill(Color.valueOf(strings[1]));
            StackPane.setAlignment(ToggleSwitch.thumbOf(owner), Pos.CENTER_RIGHT);
            ToggleSwitch.setSelectedOf(owner, true);
        }
    }
}
