/*
 * Offers one button per dithering choice and opens TestDitheringDisplayActivity with type 2 and a
 * numeric "op" code for the chosen button. The display screen passes that code straight to
 * Dithering.doDithering. The sixteen buttons here cover the codes 1 through 16, each used once.
 * All listeners share one Intent built in initView, and each click overwrites "op" just before
 * startActivity, so a value left over from an earlier click is never sent.
 */
package com.galnotra.android.zhprint.home.test;

import android.content.Intent;
import android.view.View;

import com.galnotra.android.zhprint.R;
import com.galnotra.android.zhprint.app.BaseActivity;

public class TestDitheringMainActivity extends BaseActivity {

    @Override
    public void initView() {

        // Every anonymous listener below captures this intent, which Java allows because it is
        // never reassigned after this line.
        Intent i = new Intent(this, TestDitheringDisplayActivity.class);
        // Type 2 makes the display screen run doDithering instead of only showing its static
        // sample image; it is set once because no listener changes it.
        i.putExtra("type", 2);

        findViewById(R.id.atkinson).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 10 is also the value the display screen falls back to when "op" is absent,
                // so both paths give the same result.
                i.putExtra("op", 10);
                startActivity(i);
            }
        });

        findViewById(R.id.burkes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.putExtra("op", 12);
                startActivity(i);
            }
        });

        findViewById(R.id.falseFloydSteinberg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.putExtra("op", 13);
                startActivity(i);
            }
        });

        // Code 5 goes with floydSteinberg, while falseFloydSteinberg above uses 13; the two ids
        // must keep distinct codes.
        findViewById(R.id.floydSteinberg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.putExtra("op", 5);
                startActivity(i);
            }
        });

        findViewById(R.id.jarvisJudiceNinke).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.putExtra("op", 6);
                startActivity(i);
            }
        });

        // The four ordered Bayer buttons take codes 1 to 4, rising with the matrix size in their
        // ids: 2By2 is 1, 3By3 is 2, 4By4 is 3 and 8By8 is 4.
        findViewById(R.id.ordered2By2Bayer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.putExtra("op", 1);
                startActivity(i);
            }
        });

        findViewById(R.id.ordered3By3Bayer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.putExtra("op", 2);
                startActivity(i);
            }
        });

        findViewById(R.id.ordered4By4Bayer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.putExtra("op", 3);
                startActivity(i);
            }
        });

        findViewById(R.id.ordered8By8Bayer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.putExtra("op", 4);
                startActivity(i);
            }
        });

        // randomDithering sends 15, and simpleThreshold below sends 16, the highest code sent from
        // this screen.
        findViewById(R.id.randomDithering).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.putExtra("op", 15);
                startActivity(i);
            }
        });

        findViewById(R.id.sierra).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.putExtra("op", 7);
                startActivity(i);
            }
        });

        findViewById(R.id.sierraLite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.putExtra("op", 9);
                startActivity(i);
            }
        });

        findViewById(R.id.simpleLeftToRightErrorDiffusion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.putExtra("op", 14);
                startActivity(i);
            }
        });

        // Adding a new choice needs a code that no button here already uses, because the display
        // screen receives nothing but this number.
        findViewById(R.id.simpleThreshold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.putExtra("op", 16);
                startActivity(i);
            }
        });

        findViewById(R.id.stucki).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.putExtra("op", 11);
                startActivity(i);
            }
        });

        findViewById(R.id.twoRowSierra).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i.putExtra("op", 8);
                startActivity(i);
            }
        });

    }

    @Override
    public String initTitle() {
        return "抖动算法调试";
    }

    /**
     * The layout must contain every id looked up in initView, because a missing view makes
     * findViewById return null and the following setOnClickListener call throws.
     */
    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_test_dithering_main;
    }
}
