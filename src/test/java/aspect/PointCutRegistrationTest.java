package aspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talranex.app.common.aop.annotation.CustomScheduledAway;
import com.talranex.app.common.aop.common.collection.NoEmptyHashMap;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import aop.AopJoinPoint;
import joinpoint.AspectJoinPoint;

/**
 * The app's point cuts, registered as at start, run around the woven calls of their annotation.
 */
@RunWith(RobolectricTestRunner.class)
public class PointCutRegistrationTest {

    /** A class as the AOP weaver leaves it: the annotated method runs its body through a join point. */
    public static class Screen {
        int runs;

        @CustomScheduledAway(id = "job")
        public void stopJob() throws Throwable {
            woven("stopJob");
        }

        @CustomScheduledAway
        public void stopWithoutId() throws Throwable {
            woven("stopWithoutId");
        }

        public void stopJob$$AndroidAOP() {
            runs++;
        }

        public void stopWithoutId$$AndroidAOP() {
            runs++;
        }

        private void woven(String name) throws Throwable {
            AopJoinPoint joinPoint = new AopJoinPoint("Screen$Invoke", Screen.class, name, name + "$$AndroidAOP", false, this);
            joinPoint.setArgClasses(new Class[0]);
            joinPoint.joinPointExecute(null, null);
        }
    }

    @Before
    public void register() {
        AspectJoinPoint.register(new CustomScheduledAwayFactory());
    }

    @Test
    public void awayCutCancelsTheTaskOfItsIdThenRunsTheMethod() throws Throwable {
        Disposable task = Disposables.empty();
        NoEmptyHashMap.getInstance().put("job", task);
        Screen screen = new Screen();

        screen.stopJob();

        assertTrue(task.isDisposed());
        assertNull(NoEmptyHashMap.getInstance().get("job"));
        assertEquals(1, screen.runs);
    }

    @Test
    public void awayCutWithoutIdSkipsTheMethod() throws Throwable {
        Screen screen = new Screen();

        screen.stopWithoutId();

        assertEquals(0, screen.runs);
    }
}
