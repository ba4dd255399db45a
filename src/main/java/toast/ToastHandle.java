package toast;

/** A toast that a {@link ToastStrategy} made and can show or cancel. */
public interface ToastHandle {

    void show();

    void cancel();
}
