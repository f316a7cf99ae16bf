/*
 * Compound view that lets the user pick a color by touching a color image and shows the choice in
 * a sample view. Neither constructor inflates anything; the layout, views and touch handler come
 * only from InflateAgain, which must run before touches have any effect. The picked color is kept
 * in m_backgroundColor and read with getM_backgroundColorWin.
 */
package com.gartalio.listwizard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ColorPicker extends RelativeLayout {

    private Context m_baseContext;
    private Context m_context;
    private ImageView m_colorImage;
    private int m_backgroundColor;
    private View m_exampleColorView;

    public ColorPicker(Context context) {
        super(context);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void InflateAgain(Context context)
    {
        // Inflate layout
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.custom_color_picker, this);

        this.m_baseContext = context;

        // Grab objects
        m_exampleColorView = findViewById(R.id.header_example_color_view);

        m_colorImage = findViewById(R.id.imageView);

        // The image's drawable must be a BitmapDrawable, or this cast throws.
        Bitmap bitmap = ((BitmapDrawable)m_colorImage.getDrawable()).getBitmap();


        // Set color
        m_colorImage.setOnTouchListener((View v, MotionEvent event) -> {

            try {
                // Map the touch point into bitmap coordinates
                Matrix inverse = new Matrix();
                // Inverting the image matrix undoes the ImageView's scaling and offset, turning
                // view coordinates into bitmap pixel coordinates.
                m_colorImage.getImageMatrix().invert(inverse);

                float[] touchPoint = new float[]{event.getX(), event.getY()};
                inverse.mapPoints(touchPoint);

                float density = getResources().getDisplayMetrics().density;

                // A point outside the bitmap makes getPixel throw; the catch below swallows it, so
                // the sample keeps its last color.
                int pixel = bitmap.getPixel((int)touchPoint[0], (int)touchPoint[1]);
                int red = Color.red(pixel);
                int blue = Color.blue(pixel);
                int green = Color.green(pixel);
                // Rebuilding from red, green and blue drops the pixel's alpha, so the stored color
                // is opaque.
                m_backgroundColor = Color.rgb(red, green, blue);

                // Set it
                m_exampleColorView.setBackgroundColor(m_backgroundColor);
            }
            catch(Exception ex) {
                // Touch outside the bitmap; ignore
            }

            // Consuming the event keeps a drag's move events coming, so the color follows the
            // finger.
            return true;
        });
    }
    private void init(Context context) {
    }

    /**
     * Stays 0 until a touch has landed on the bitmap.
     */
    public int getM_backgroundColorWin() {
        // Get the value
        return m_backgroundColor;
    }
}
