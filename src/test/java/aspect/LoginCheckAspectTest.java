package aspect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.galnotra.android.edit.ui.account.PreLoginPagerActivity;
import com.galnotra.android.edit.ui.aiGallery.AIGalleryGeneratePicturesActivity;
import com.talranex.app.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's own point cuts run around the woven methods: a signed-out user is sent to sign in. */
@RunWith(RobolectricTestRunner.class)
public class LoginCheckAspectTest {

    @Test
    public void signedOutTheAiPictureGeneratorLeadsToSignIn() {
        AIGalleryGeneratePicturesActivity screen = Robolectric.buildActivity(AIGalleryGeneratePicturesActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_input)).setText("a cat on a label");

        screen.onPrint(screen.findViewById(R.id.edit_input));

        assertEquals(PreLoginPagerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
