package callback;

public interface SaveFinishListener {
    /**
     * 保存完成
     *
     * @param savePath 保存路径
     */
    void onSaveFinish(String savePath);

}
