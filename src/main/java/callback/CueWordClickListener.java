/*
 * Callback passing the clicked NewAigcCueWordDTO item to the listener.
 */
package callback;

import com.talranex.data.NewAigcCueWordDTO;

public interface CueWordClickListener {
    void onCueWordClick(NewAigcCueWordDTO newAigcCueWordDTO);
}
