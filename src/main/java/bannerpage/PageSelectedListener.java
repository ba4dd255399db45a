package bannerpage;

/**
 * Told which banner page is shown.
 */
public interface PageSelectedListener {

    void OnPageSelected(int position);
}
