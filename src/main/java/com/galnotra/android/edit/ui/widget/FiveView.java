/*
 * Draws a fixed row of five black stars across the view. Each star comes from a path built in
 * polar coordinates around the origin and is placed by translating and rotating the canvas. onDraw
 * sizes everything from half the view width, then steps right star by star, undoing the tilt
 * before each move so the steps run horizontally. The stars mix full outlines, solid fills and
 * left-half shapes in a hard-coded pattern.
 */
package com.galnotra.android.edit.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class FiveView extends View {

    public FiveView(Context context) {
        super(context);
    }

    public FiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public FiveView(Context context, AttributeSet attrs, int defStyle,
                    int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }


    /**
     * 角度（度）的正弦值
     */
    public float sin(int num) {
        // Converts degrees to radians first, so sin(90) gives 1 and sin(18) about 0.309.
        return (float) Math.sin(num * Math.PI / 180);
    }

    /**
     * 角度（度）的余弦值
     */
    public float cos(int num) {
        return (float) Math.cos(num * Math.PI / 180);
    }

    /**
     *  获取完整五角星路径
     * @param bigRadius 外顶点所在圆的半径
     * @param inR       内顶点所在圆的半径
     * @return 五角星路径
     */
    private Path getCompletePath(float bigRadius, float inR){
        // 获取路径
        Path path = new Path();
        // Alternates outer and inner vertices every 36 degrees, starting at the outer vertex at 0
        // degrees, for ten points. onDraw's -18 degree tilt moves the outer vertex at 288 to 270,
        // pointing the star straight up.
        path.moveTo(cos(0) * bigRadius, sin(0) * bigRadius);
        path.moveTo(cos(0) * bigRadius, sin(0) * bigRadius);
        path.lineTo(cos(36) * inR, sin(36) * inR);
        path.lineTo(cos(72) * bigRadius, sin(72) * bigRadius);
        path.lineTo(cos(108) * inR, sin(108) * inR);
        path.lineTo(cos(144) * bigRadius, sin(144) * bigRadius);
        path.lineTo(cos(180) * inR, sin(180) * inR);
        path.lineTo(cos(216) * bigRadius, sin(216) * bigRadius);
        path.lineTo(cos(252) * inR, sin(252) * inR);
        path.lineTo(cos(288) * bigRadius, sin(288) * bigRadius);
        path.lineTo(cos(324) * inR, sin(324) * inR);
        path.close(); // 使这些点构成封闭的多边形
        return path;
    }

    /**
     *  获取左边一半的路径
     * @param bigRadius 外顶点所在圆的半径
     * @param inR       内顶点所在圆的半径
     * @return 半个五角星路径
     */
    private Path getHalfPath(float bigRadius, float inR){
        // 获取路径
        Path path = new Path();
        // Starts at outer vertex 288, the top after the tilt, then runs through the vertices from
        // 108 to 252 degrees, which after the tilt lie from the bottom inner point at 90 round
        // through 180. close() therefore cuts straight down the vertical axis, leaving the left
        // half.
        path.moveTo(cos(288) * bigRadius, sin(288) * bigRadius);
        path.lineTo(cos(108) * inR, sin(108) * inR);
        path.lineTo(cos(144) * bigRadius, sin(144) * bigRadius);
        path.lineTo(cos(180) * inR, sin(180) * inR);
        path.lineTo(cos(216) * bigRadius, sin(216) * bigRadius);
        path.lineTo(cos(252) * inR, sin(252) * inR);
        path.close(); // 使这些点构成封闭的多边形
        return path;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All sizes scale from half the width, and len/5 is integer division. A 400-pixel-wide
        // view gives len 200 and bigR 40. inR follows from the law of sines in the triangle of
        // centre, outer point and adjacent inner point (angles 36, 18 and 126 degrees), giving
        // about 15.3.
        int len = getWidth()/ 2;
        //外切圆半径
        float bigR = len / 5;
        //内切圆半径
        float inR = (bigR * sin(18)) / sin(126);
        float tmp;

        Paint paint = new Paint();
        paint.setAntiAlias(true);                           //设置抗锯齿
        paint.setColor(Color.BLACK);                     //设置颜色画笔的颜色为黑色

        paint.setStrokeWidth(5);                          //设置画笔的宽度5个像素
        tmp = len / 5;
        float tmp1 = len / 5;
        // Moves the origin to the first star's centre, one bigR from the left edge and len down,
        // then tilts by -18 degrees so a point faces up.
        canvas.translate(tmp1, len);  // 平移画布到第一个星的位置
        canvas.rotate(-18);  //画布旋转相应的角度
        Path pathOut = getCompletePath(bigR, inR);
        paint.setStyle(Paint.Style.STROKE);               //设置画笔的风格(空心: STROKE)
        canvas.drawPath(pathOut, paint); //绘制路径

        // The first star is an outline with its left half filled on top.
        Path p1 = getHalfPath(bigR, inR);
        paint.setStyle(Paint.Style.FILL); //将画笔风格改为实心:FILL
        canvas.drawPath(p1, paint);  //绘制实心的路径



        canvas.rotate(18);               // 画布反向旋转相应的角度
        // The tilt is undone before moving so each step runs horizontally. Centres are 15 + 2*bigR
        // apart, for example 95 pixels when bigR is 40.
        canvas.translate(15 + tmp * 2, 0);  // 平移画布到下一个星的位置
        canvas.rotate(-18);             //画布旋转相应的角度
        Path path = getCompletePath(bigR, inR);
        paint.setStyle(Paint.Style.STROKE);//将画笔风格改为空心:STROKE
        canvas.drawPath(path, paint);

        // Filling the same path after stroking it makes the second star solid.
        paint.setStyle(Paint.Style.FILL); //将画笔风格改为实心:FILL
        canvas.drawPath(path, paint);

        canvas.rotate(18);               // 画布反向旋转相应的角度。
        canvas.translate(15 + tmp * 2, 0);  // 平移画布到下一个星的位置
        canvas.rotate(-18);             //画布旋转相应的角度
        // The third star gets a full outline only.
        Path p2 = getCompletePath(bigR, inR);
        paint.setStyle(Paint.Style.STROKE);   //将画笔风格改为空心:STROKE
        canvas.drawPath(p2, paint);

        canvas.rotate(18);               // 画布反向旋转相应的角度。
        canvas.translate(15 + tmp * 2, 0);  // 平移画布到下一个星的位置
        canvas.rotate(-18);             //画布旋转相应的角度

        // The fourth star gets only its left-half outline, with no right half drawn.
        Path p3 = getHalfPath(bigR, inR);
        paint.setStyle(Paint.Style.STROKE); //修改画笔风格：STROKE
        canvas.drawPath(p3, paint);

        canvas.rotate(18);               // 画布反向旋转相应的角度。
        canvas.translate(15 + tmp * 2, 0);  // 平移画布到下一个星的位置
        canvas.rotate(-18);             //画布旋转相应的角度
        Path p4 = getHalfPath(bigR, inR);
        paint.setStyle(Paint.Style.STROKE); //修改画笔风格：STROKE
        canvas.drawPath(p4, paint);         //绘制最后一个星的左半边,此时为空心

        // The fifth star's left-half outline is filled after being stroked.
        paint.setStyle(Paint.Style.FILL); //修改画笔风格:FILL
        canvas.drawPath(p4, paint);       //填充最后一个星的左半边
    }

}
