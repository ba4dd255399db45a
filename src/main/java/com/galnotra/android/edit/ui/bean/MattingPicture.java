/*
 * Result of an image-matting request: the task id, the output image, the remaining points, and the
 * request's error text and status. All five values are set through the constructor and can be
 * changed later with the setters.
 */
package com.galnotra.android.edit.ui.bean;

public class MattingPicture {

    //任务id
    private int id;

    //抠图后的图片
    private String image;

    /**
     * Point balance carried with this result. It is stored exactly as passed in, with no check
     * that it is non-negative.
     */
    private double remainingPoints;

    //请求异常信息
    private String requestError;

    //请求状态
    private int requestStatus;

    /**
     * The argument order must match the declared parameters. Swapping requestError and image would
     * compile, because both are Strings.
     */
    public MattingPicture(int id, String image, double remainingPoints, String requestError, int requestStatus) {
        this.id = id;
        this.image = image;
        this.remainingPoints = remainingPoints;
        this.requestError = requestError;
        this.requestStatus = requestStatus;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public double getRemainingPoints() {
        return remainingPoints;
    }

    public String getRequestError() {
        return requestError;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setRemainingPoints(double remainingPoints) {
        this.remainingPoints = remainingPoints;
    }

    public void setRequestError(String requestError) {
        this.requestError = requestError;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }
}
