/*
 * Draws the stop icon in fixed pixel coordinates: a filled white square inside a white square
 * outline.
 */
package com.garbefen.AudioRecorder;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.shapes.Shape;

class StopIconShape extends Shape {
    final RecorderMain recorder;

    StopIconShape(RecorderMain recorder) {
        this.recorder = recorder;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // The filled square runs from 5 to 25, which is 20 pixels wide and inset 5 pixels from a
        // 30-pixel area.
        canvas.drawRect(new Rect(5, 5, 25, 25), paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // This outline matches RecordIconShape's, so both icons share the same frame.
        canvas.drawRect(new Rect(1, 1, 29, 29), paint);
    }
}
