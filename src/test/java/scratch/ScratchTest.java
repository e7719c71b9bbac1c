package scratch;

import android.content.Context;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.view.KeyEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void session() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        ISessionController binder = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[]{ISessionController.class}, (p, m, a) -> {
                    got.add(m.getName() + (a == null ? "" : java.util.Arrays.toString(a)));
                    if (m.getName().equals("getPackageName")) return "com.example.player";
                    if (m.getReturnType() == boolean.class) return true;
                    if (m.getReturnType() == long.class) return 0L;
                    if (m.getReturnType() == int.class) return 0;
                    return null;
                });
        MediaSession.Token token = new MediaSession.Token(1000, binder);
        MediaController controller = new MediaController(context, token);
        System.out.println("pkg " + controller.getPackageName());
        controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        controller.getTransportControls().seekTo(5);
        System.out.println("GOT " + got);
    }
}
