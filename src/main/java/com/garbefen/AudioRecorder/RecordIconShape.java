/*
 * Draws the record icon in fixed pixel coordinates: a red filled circle inside a white square
 * outline.
 */
package com.garbefen.AudioRecorder;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.shapes.Shape;

class RecordIconShape extends Shape {
    final RecorderMain recorder;

    RecordIconShape(RecorderMain recorder) {
        this.recorder = recorder;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        // Centered at (15,15) with radius 12, the circle spans 3 to 27 on each axis, inside the 1
        // to 29 outline.
        canvas.drawCircle(15, 15, 12, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The coordinates are fixed and ignore the size the Shape is given, so the icon assumes a
        // drawing area of about 30 by 30 pixels.
        canvas.drawRect(new Rect(1, 1, 29, 29), paint);
    }
}
