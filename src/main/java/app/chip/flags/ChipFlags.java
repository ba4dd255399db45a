package app.chip.flags;

/**
 * 本工程支持的芯片标志
 */

public class ChipFlags {
    /**
     * Each flag is a distinct int from 0 to 8, so values must stay unique; adding a chip means
     * taking the next unused number rather than reusing one.
     */
    public final static int JL_CHIP_FLAG_692X_AI_SOUNDBOX = 0; //692x AI 音箱标识
    public final static int JL_CHIP_FLAG_692X_ST_SOUNDBOX = 1; //692x 立体声音箱标识
    public final static int JL_CHIP_FLAG_693X_TWS_HEADSET = 2; //693x TWS耳机芯片标识
    public final static int JL_CHIP_FLAG_695X_CHARGINGBIN = 3; //695x 充电仓芯片标识
    public final static int JL_CHIP_FLAG_697X_TWS_HEADSET = 4; //697x TWS耳机芯片标识
    public final static int JL_CHIP_FLAG_696X_SOUNDBOX = 5; //696x 音箱标识
    public final static int JL_CHIP_FLAG_696X_TWS_SOUNDBOX = 6; //696x TWS音箱标识
    public final static int JL_CHIP_FLAG_695X_SOUND_CARD = 7; //695X 声卡标识
    public final static int JL_CHIP_FLAG_695X_WATCH = 8; //695X 手表标识
}
