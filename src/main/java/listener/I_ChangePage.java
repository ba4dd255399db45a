package listener;

/** Told which page of a material pager is shown. */
public interface I_ChangePage {
    void OnPageSelected(int position);
}
