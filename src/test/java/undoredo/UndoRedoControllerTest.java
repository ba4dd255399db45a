package undoredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UndoRedoControllerTest {

    private static Bitmap picture() {
        return Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void buttonsStepBackAndForthThroughTheEditsAndANewEditDropsTheUndoneOnes() {
        View undo = new View(RuntimeEnvironment.getApplication());
        View redo = new View(RuntimeEnvironment.getApplication());
        List<Bitmap> shown = new ArrayList<>();
        UndoRedoController controller = new UndoRedoController(undo, redo, shown::add);
        Bitmap loaded = picture(), cropped = picture(), rotated = picture(), filtered = picture();
        assertFalse(undo.isEnabled());

        controller.switchMainBit(loaded, cropped);
        controller.switchMainBit(cropped, rotated);
        undo.performClick();
        undo.performClick();
        assertFalse(undo.isEnabled());
        redo.performClick();
        assertEquals(List.of(cropped, loaded, cropped), shown);
        assertTrue(redo.isEnabled());

        controller.switchMainBit(cropped, filtered);
        assertFalse(redo.isEnabled());
        undo.performClick();
        assertEquals(cropped, shown.get(shown.size() - 1));
    }
}
