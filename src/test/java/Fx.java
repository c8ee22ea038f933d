import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Runs test steps on the JavaFX thread.
 */
final class Fx {
    static void start() {
        Platform.startup(() -> { });
        Platform.setImplicitExit(false);
    }

    static <T> T call(final Callable<T> task) throws Exception {
        final FutureTask<T> future = new FutureTask<>(task);
        Platform.runLater(future);
        return future.get(10, TimeUnit.SECONDS);
    }

    static void run(final Runnable step) throws Exception {
        call(() -> {
            step.run();
            return null;
        });
    }

    /** Waits until the probe gives a value other than null or false, as the toolkit gets to it. */
    static <T> T await(final Callable<T> probe) throws Exception {
        for (int i = 0; i < 200; i++) {
            try {
                final T value = call(probe);
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
            } catch (IllegalStateException toolkitNotStarted) {
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The showing window, other than those given, whose scene root is of the given type. */
    static Stage window(final Class<? extends Parent> rootType, final Window... others) throws Exception {
        return await(() -> {
            for (final Window window : Window.getWindows()) {
                if (window.isShowing() && rootType.isInstance(window.getScene().getRoot())
                        && !java.util.List.of(others).contains(window)) {
                    return (Stage) window;
                }
            }
            return null;
        });
    }

    /** Presses the button at the index among the children of the scene root's pane. */
    static void press(final Parent pane, final int index) {
        ((ButtonBase) child(pane, index)).fire();
    }

    static Node child(final Parent pane, final int index) {
        return pane.getChildrenUnmodifiable().get(index);
    }
}
