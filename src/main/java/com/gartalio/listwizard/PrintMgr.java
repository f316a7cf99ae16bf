package com.gartalio.listwizard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.collection.LruCache;
import androidx.print.PrintHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Prints a RecyclerView by rendering every adapter item into one tall bitmap and sending it as a
 * photo job.
 */
public class PrintMgr {

    /**
     * Take a RecyclerView and output its contents to a printer
     * @param activity The activity that hosts the printing UI flow
     * @param rvToPrint The RecyclerLayout to output to a printer
     * @return If the flow successfully completed
     */
    public boolean print(Activity activity, RecyclerView rvToPrint) {

        // Just do it as a photo print job
        doPhotoPrint(activity, rvToPrint);
        // Always true. The outcome of the print dialog is not reported back.
        return true;
    }

    /**
     * Loop through the recyler view and spit out to a printer
     * @param activity The activity that hosts the printing UI flow
     * @param rvToPrint The RecyclerLayout to output to a printer
     */
    private void doPhotoPrint(Activity activity, RecyclerView rvToPrint) {
        PrintHelper photoPrinter = new PrintHelper(activity);
        Bitmap bitmap = getScreenshotFromRecyclerView(rvToPrint);
        // Nothing to draw gives no bitmap, and no print job.
        if (bitmap == null) return;
        // FIT keeps the aspect ratio and shrinks the whole image to the page, so a long list
        // becomes a narrow strip.
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);

        photoPrinter.setOrientation( PrintHelper.ORIENTATION_LANDSCAPE);
        photoPrinter.printBitmap("Make-A-List (Print Job)", bitmap);
    }

    /**
     * Render the entire RecyclerView, including off-screen items, into a single Bitmap
     * @param recyclerView The RecyclerLayout to output to a printer
     * @return A Bitmap of the view we can store, or null when there is nothing to draw
     */
    public Bitmap getScreenshotFromRecyclerView(RecyclerView recyclerView) {

        // Sanity check for a UI design time error
        if (recyclerView.getAdapter() == null) return null;

        // Get the number of items in the list
        int size = recyclerView.getAdapter().getItemCount();

        RecyclerView.ViewHolder holder = null;
        Paint paint = new Paint();
        int totalHeight = 0;
        // With LruCache's default sizeOf, every entry counts as 1, so cacheSize acts as a maximum
        // item count. For example, a 256 MiB heap gives 262144 KiB / 8 = 32768 entries.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8; // Use 1/8th of the available memory for this memory cache.

        LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);

        // Loop and get each view
        for (int i = 0; i < size; i++) {
            // A fresh holder is bound for each position, so items not currently on screen are
            // rendered too.
            holder = recyclerView.getAdapter().createViewHolder(
                                                    recyclerView,
                                                    recyclerView.getAdapter().getItemViewType(i));

            recyclerView.getAdapter().onBindViewHolder(holder, i);
            // Width is fixed to the RecyclerView's width and height is unconstrained, so each item
            // takes its natural height.
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
            holder.itemView.setDrawingCacheEnabled(true);
            holder.itemView.buildDrawingCache();

            // The drawing cache can be null, for example for a zero-size view. Such items are
            // skipped when drawing but still add their height below.
            Bitmap drawingCache = holder.itemView.getDrawingCache();
            if (drawingCache != null) {

                bitmapCache.put(String.valueOf(i), drawingCache);
            }

            totalHeight += holder.itemView.getMeasuredHeight();
        }

        // Canvas height is the sum of the item heights. For example, items of 100, 150 and 100 px
        // give 350 px. No items, or a view not laid out yet, leave nothing to draw.
        if (totalHeight == 0 || recyclerView.getMeasuredWidth() == 0) return null;
        Bitmap bigBitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), totalHeight, Bitmap.Config.ARGB_8888);
        Canvas bigCanvas = new Canvas(bigBitmap);
        // White fill makes gaps and transparent pixels print as white.
        bigCanvas.drawColor(Color.WHITE);

        int offsetY = 0;
        for (int i = 0; i < size; i++) {
            try {
                Bitmap bitmap = bitmapCache.get(String.valueOf(i));
                if (bitmap != null) {
                    bigCanvas.drawBitmap(bitmap, 0f, offsetY, paint);
                    offsetY += bitmap.getHeight();
                    // Each item bitmap is recycled right after it is drawn, so cache entries
                    // cannot be used after this loop.
                    bitmap.recycle();
                }
            } catch (Exception e) {
                // Stop drawing and return what has been drawn so far
                break;
            }
        }

        return bigBitmap;
    }
}
